package com.tencent.beacon.a.b;

import android.util.Log;

/** Stand-in for the Tencent Beacon SDK's error reporter (not served): logs the error. */
public final class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    public static g_2 e() {
        return INSTANCE;
    }

    public void a(String code, String msg, Throwable throwable) {
        Log.e("beacon", "error " + code + ": " + msg, throwable);
    }
}
