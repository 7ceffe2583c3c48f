package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the UT device id SDK's UTDevice (not served): a random id created once per install and stored. */
public final class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY_UTDID = "utdid";

    private UTDevice() {
    }

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            // This stub makes the id from a random UUID string, unlike UTDevice, whose ids have a
            // different format.
            utdid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UTDID, utdid).commit();
        }
        return utdid;
    }
}
