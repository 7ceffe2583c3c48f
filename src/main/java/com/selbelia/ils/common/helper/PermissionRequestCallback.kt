/*
 * Reduces the PermissionUtils result to the caller's SimpleCallback. It calls onGranted when
 * everything is granted and onDenied otherwise. When any permission is permanently denied, it
 * shows PermissionHelper's settings dialog instead and invokes neither callback.
 * formatPermissionNames is a separate formatter.
 */
package com.selbelia.ils.common.helper

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils

class PermissionRequestCallback(private val callback: PermissionUtils.SimpleCallback,private val context: Context) :
    PermissionUtils.SingleCallback {
    override fun callback(
        isAllGranted: Boolean,
        granted: MutableList<String>,
        deniedForever: MutableList<String>,
        denied: MutableList<String>
    ) {
        LogUtils.d(
            isAllGranted,
            granted,
            deniedForever,
            denied
        )
        if (isAllGranted) {
            callback.onGranted()
            return
        }
        // Permanent denial takes precedence and returns before onDenied, so the caller receives no
        // callback in that case.
        if (deniedForever.isNotEmpty()) {
            PermissionHelper.showDeniedForeverDialog(context, deniedForever)
            return
        }

        ActivityUtils.getActivityByContext(this.context)
        callback.onDenied()


    }

    fun formatPermissionNames(permissions: List<String>): String {
        if (permissions.isEmpty()) return "[]"
        val sb = StringBuilder()
        var token: String
        for (permission in permissions) {
            // Keeps only the text after the last dot. A name without a dot stays whole, because
            // lastIndexOf returns -1.
            token = permission.substring(permission.lastIndexOf('.') + 1)
            sb.append(", ").append(token)
        }
        // substring(2) strips the leading ", ", so [a.b.CAMERA, x.y.CALL] gives "[CAMERA, CALL]".
        return "[" + sb.substring(2) + "]"
    }
}
