package com.mpaas.mas.adapter.api;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the mPaaS diagnosis SDK's MPDiagnose (not served): plain, it logs. */
public class MPDiagnose {
    public static void initSyncChannel(Activity activity) {
        Log.i("MPDiagnose", "initSyncChannel: " + (activity == null ? null : activity.getClass().getName()));
    }
}
