package com.mpaas.mas.adapter.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the mPaaS logging SDK's MPLogger (not served): writes to android.util.Log. */
public class MPLogger {
    private static final String TAG = "MPLogger";
    private static volatile String sUserId;

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void reportLaunchTime(Context context) {
        Log.i(TAG, "reportLaunchTime: " + context.getPackageName());
    }

    public static void setUserId(String userId) {
        sUserId = userId;
        Log.i(TAG, "setUserId: " + userId);
    }

    public static void reportUserLogin(String userId) {
        Log.i(TAG, "reportUserLogin: " + userId);
    }

    public static void enableAutoLog() {
        Log.i(TAG, "enableAutoLog");
    }

    public static void uploadAll() {
        Log.i(TAG, "uploadAll, user: " + sUserId);
    }
}
