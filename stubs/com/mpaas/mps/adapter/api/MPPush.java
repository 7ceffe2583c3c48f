package com.mpaas.mps.adapter.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the mPaaS push SDK's MPPush (not served): plain, it records the user bound to the push token. */
public class MPPush {
    private static final String TAG = "MPPush";
    private static String sBoundUserId;

    public static void init(Context context) {
        Log.i(TAG, "init: " + context.getPackageName());
    }

    public static synchronized PushResult bind(Context context, String userId, String token) {
        if (TextUtils.isEmpty(token)) {
            return new PushResult(false, 1, "bind " + userId + ": no push token");
        }
        if (TextUtils.isEmpty(userId)) {
            return new PushResult(false, 2, "bind: no user id");
        }
        sBoundUserId = userId;
        return new PushResult(true, 0, "bound " + userId + " to " + token);
    }

    public static synchronized PushResult unbind(Context context, String userId, String token) {
        if (TextUtils.isEmpty(token)) {
            return new PushResult(false, 1, "unbind " + userId + ": no push token");
        }
        boolean wasBound = userId != null && userId.equals(sBoundUserId);
        if (wasBound) {
            sBoundUserId = null;
        }
        return new PushResult(true, 0, "unbound " + userId + (wasBound ? "" : " (was not bound)"));
    }
}
