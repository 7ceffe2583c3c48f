package com.tencent.beacon.base.util;

import android.util.Log;

/** Stand-in for the Tencent Beacon SDK's ELog (not served): writes to android.util.Log. */
public final class ELog {
    private ELog() {
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e("beacon", Log.getStackTraceString(throwable));
    }
}
