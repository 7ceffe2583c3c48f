package com.selbelia.ils.common.permission

import android.app.Activity

fun Activity.doOnPermission(
    permission: String,
    deniedDialog: Boolean = false,
    block: () -> Unit,
) {
    if (PermissionUtils.isGranted(this, permission)) block() else {
        PermissionUtils.requestPermissions(this,deniedDialog, {
            // Only an explicit true runs block; false and null (permanent denial) do nothing.
            // deniedDialog defaults to false here.
            if (it == true) block()
        }, permission)
    }
}
