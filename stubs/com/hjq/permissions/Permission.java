package com.hjq.permissions;

import android.Manifest;

/** Stand-in for XXPermissions' Permission (not served): the permission names the app requests. */
public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    private Permission() {
    }
}
