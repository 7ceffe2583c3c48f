package com.mpaas.mss.adapter.api;

import android.util.Log;

/** Stand-in for the mPaaS sync SDK's MPSync (not served): plain, it logs. */
public class MPSync {
    public static void updateUserInfo(String userId) {
        Log.i("MPSync", "updateUserInfo: " + userId);
    }

    public static void clearUserInfo() {
        Log.i("MPSync", "clearUserInfo");
    }
}
