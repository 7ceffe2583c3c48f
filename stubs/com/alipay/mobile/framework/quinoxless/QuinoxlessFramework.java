package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.util.Log;

/** Stand-in for mPaaS quinoxless's framework (not served): plain, it records that init has run. */
public class QuinoxlessFramework {
    private static volatile boolean sInitSuccess;

    static void init(Application application) {
        Log.i("QuinoxlessFramework", "init: " + application.getPackageName());
        sInitSuccess = true;
    }

    /** True once the framework's init has run. */
    public static boolean initSuccess() {
        return sInitSuccess;
    }
}
