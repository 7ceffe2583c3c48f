package com.tencent.beacon.a.b;

import android.util.Log;

/** Stand-in for the Tencent Beacon SDK's error reporter (not served): logs the error. */
public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g e() {
        return INSTANCE;
    }

    public void a(String code, String msg, Throwable throwable) {
        Log.e("beacon", "error " + code + ": " + msg, throwable);
    }
}
