package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' OnPermissionCallback (not served): the result of a request. */
public interface OnPermissionCallback {
    /** all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when some permission was denied for good (no longer asked). */
    void onDenied(List<String> permissions, boolean never);
}
