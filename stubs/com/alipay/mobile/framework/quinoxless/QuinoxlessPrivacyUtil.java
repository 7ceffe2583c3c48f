package com.alipay.mobile.framework.quinoxless;

import android.content.Context;
import android.content.Intent;

/** Stand-in for mPaaS quinoxless's privacy helper (not served): the user's agreement kept in SharedPreferences. */
public class QuinoxlessPrivacyUtil {
    /** Broadcast sent (to the app's own package) once the user agreed. */
    public static final String ACTION_PRIVACY_AGREED = "com.alipay.mobile.framework.quinoxless.PRIVACY_AGREED";

    private static final String PREFS = "mpaas_quinoxless_privacy";
    private static final String KEY_AGREED = "user_agreed";

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void sendPrivacyAgreedBroadcast(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).commit();
        context.sendBroadcast(new Intent(ACTION_PRIVACY_AGREED).setPackage(context.getPackageName()));
    }
}
