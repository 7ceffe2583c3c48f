/*
 * Checks and requests runtime permissions. isGranted asks the system directly, while
 * requestPermissions goes through XXPermissions and reports three states: true for a full grant,
 * false for a partial grant or a plain denial, and null when the user chose never to be asked
 * again. On denial it may show a settings dialog for a permanent refusal, or a rationale dialog
 * whose confirm repeats the request. doOnPermission builds on both to run a block once the
 * permission is held.
 */
package com.selbelia.ils.common.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.util.Pair
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.selbelia.ils.common.R
import com.selbelia.ils.common.helper.PermissionHelper
import com.selbelia.ils.common.widget.rationel.CommonDialogContent

object PermissionUtils {

    const val CAMERA_PERMISSION = Permission.CAMERA
    const val FINE_LOCATION_PERMISSION = Permission.ACCESS_FINE_LOCATION
    const val PHONE_STATE_PERMISSION = Permission.READ_PHONE_STATE

    /**
     * 判断权限是否已授予
     */
    fun isGranted(ctx: Context, permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(ctx, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 跳转到设置页面
     */
    fun openLocationSettings() {
        ActivityUtils.getTopActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 判断系统位置是否开启， 不是app定位
     * @return true 已开启、false 未开启
     */
    fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager =
            Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val statusOfNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider being on counts as enabled, so a device with only network location
        // returns true.
        return statusOfGPS || statusOfNetWork
    }

    /**
     * 请求权限
     * @param activity activity对象
     * @param deniedDialog 点击拒绝时，是否显示额外的弹窗说明
     * @param callback 请求权限结果
     * @param permissions 传入请求的权限数组
     */
    fun requestPermissions(
        activity: Activity,
        deniedDialog: Boolean = true,
        callback: (Boolean?) -> Unit,
        vararg permissions: String
    ) {
        XXPermissions.with(activity)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                // all is false when only some permissions were granted, so the callback then
                // receives false.
                override fun onGranted(permissions: List<String>?, all: Boolean) {
                    callback(all)
                }

                override fun onDenied(permission: List<String>?, never: Boolean) {
                    if (deniedDialog) {
                        if (never) { //禁止了权限，不再询问
                            // The settings dialog is skipped when the denied list is null or
                            // empty.
                            if (!permission.isNullOrEmpty())
                                PermissionHelper
                                    .showDeniedForeverDialog(activity, permission)
                        } else {
                            showRationaleDialog(activity) {
                                // Confirming restarts the whole request with the same callback, so
                                // that callback can fire again after the false already sent below.
                                if (it) requestPermissions(
                                    activity,
                                    deniedDialog,
                                    callback,
                                    *permissions
                                )
                            }
                        }
                    }
                    // This runs as soon as a dialog is shown, not when it closes.
                    callback(if (never) null else false)
                }
            })
    }

    /**
     * 额外显示的对话框
     */
    fun showRationaleDialog(context: Context, callback: (Boolean) -> Unit) {
        val kit = CommonDialogContent()
        kit.init(
            context, StringUtils.getString(android.R.string.dialog_alert_title),
            StringUtils.getString(R.string.permission_rationale_message),
            Pair(StringUtils.getString(android.R.string.ok), View.OnClickListener {
                callback(true)
            }),
            Pair(StringUtils.getString(android.R.string.cancel), View.OnClickListener {
                callback(false)
            })
        ).show()
    }
}

fun Activity.doOnPermission(
    permission: String,
    deniedDialog: Boolean = false,
    block: () -> Unit,
) {
    // When the permission is already held the block runs at once; otherwise deniedDialog defaults
    // to false, so no dialog appears.
    if (PermissionUtils.isGranted(this, permission)) block() else {
        PermissionUtils.requestPermissions(this,deniedDialog, {
            // Only a full grant runs the block; false and null are both ignored.
            if (it == true) block()
        }, permission)
    }
}
