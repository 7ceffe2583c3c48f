package com.mpaas.configservice.adapter.api;

import android.util.Log;

/** Stand-in for the mPaaS config service's MPConfigService (not served): plain, it logs. */
public class MPConfigService {
    public static void loadConfigImmediately(long delay) {
        Log.i("MPConfigService", "loadConfigImmediately: " + delay);
    }
}
