package com.mpaas.hotpatch.adapter.api;

import android.util.Log;

/** Stand-in for the mPaaS hotpatch SDK's MPHotpatch (not served): plain, it logs. */
public class MPHotpatch {
    public static void init() {
        Log.i("MPHotpatch", "init");
    }
}
