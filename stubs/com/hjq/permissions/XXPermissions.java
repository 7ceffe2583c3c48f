package com.hjq.permissions;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for XXPermissions (JitPack only): hands the request on to utilcode's PermissionUtils
 * and reports granted permissions first, then denied ones.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("The requested permission cannot be empty");
        }
        // 页面已关闭就不再申请
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w("XXPermissions", "activity is finishing, request dropped");
            return;
        }
        PermissionUtils.permission(permissions.toArray(new String[0]))
                .callback((allGranted, granted, deniedForever, denied) -> {
                    // utilcode's denied list also holds the ones denied forever
                    if (callback == null) {
                        return;
                    }
                    if (!granted.isEmpty()) {
                        callback.onGranted(Collections.unmodifiableList(granted), allGranted);
                    }
                    if (!denied.isEmpty()) {
                        callback.onDenied(Collections.unmodifiableList(denied), !deniedForever.isEmpty());
                    }
                })
                .request();
    }
}
