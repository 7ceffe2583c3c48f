/*
 * Wraps the utilcode PermissionUtils request flow and the dialogs shown around it. request asks
 * for the given permissions and answers every rationale prompt by requesting again. It routes the
 * result to PermissionRequestCallback, which calls back into showDeniedForeverDialog when some
 * permissions are permanently denied. Each dialog method builds a CommonDialogContent with an OK
 * and a cancel button. The button listeners resume or stop the library's pending request, or open
 * the permission settings.
 */
package com.selbelia.ils.common.helper

import android.Manifest
import android.content.Context
import android.util.Pair
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.selbelia.ils.common.R
import com.selbelia.ils.common.permission.LaunchPermissionUtils
import com.selbelia.ils.common.widget.rationel.CommonDialogContent

object PermissionHelper {

    fun request(
        context: Context,
        simpleCallback: PermissionUtils.SimpleCallback,
        vararg permission: String
    ) {
        PermissionUtils.permission(*permission)
            .rationale(object : PermissionUtils.OnRationaleListener {
                override fun rationale(
                    utilsTransActivity: UtilsTransActivity,
                    shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
                ) {
                    // Requests again immediately, so no explanation dialog appears before the
                    // system prompt returns.
                    shouldRequest.again(true)
                }
            })
            .callback(PermissionRequestCallback(simpleCallback,context))
            .request()
    }


    /**
     * 显示权限说明弹框
     * @param deniedList List<String>
     */
    fun showExplainDialog(
        context: Context,
        deniedList: List<String>,
        shouldRequest: PermissionUtils.OnExplainListener.ShouldRequest,
    ) {
        // The message prints the raw list through toString, e.g. "[android.permission.CAMERA]". OK
        // resumes the pending request with start(true), while cancel shows a toast and passes
        // false.
        CommonDialogContent().init(
            context,
            StringUtils.getString(android.R.string.dialog_alert_title),
            "We needs the permissions of $deniedList to test the utils of permission.",
            Pair(StringUtils.getString(android.R.string.ok), View.OnClickListener { v: View? -> shouldRequest.start(true) }),
            Pair(StringUtils.getString(android.R.string.cancel), View.OnClickListener { v: View? ->
                ToastUtils.showShort("request failed.")
                shouldRequest.start(false)
            })
        ).show()
    }

    /**
     * 进行deniedForever描述框
     * @param deniedForeverList List<String>
     */
    fun showDeniedForeverDialog(context: Context, deniedForeverList: List<String>) {
        // With nothing denied forever, no dialog is shown.
        if (deniedForeverList.isEmpty())
            return
        val message = StringBuilder()
        for (permission in deniedForeverList) {
            // Maps each known permission to a Chinese label. Any other permission maps to an empty
            // label, but a separator is still appended for it.
            val deniedPermission = when (permission) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> "读取手机存储"
                Manifest.permission.READ_PHONE_STATE -> "获取手机信息"
                Manifest.permission.CAMERA -> "相机"
                Manifest.permission.READ_CALL_LOG -> "读取通话记录"
                Manifest.permission.ACCESS_FINE_LOCATION -> "定位"
                Manifest.permission.REQUEST_INSTALL_PACKAGES -> "安装应用"
                else -> ""
            }
            message.append(deniedPermission+"、")
        }
        // Drops the trailing separator before "权限" is added. For example, [CAMERA,
        // ACCESS_FINE_LOCATION] becomes "相机、定位权限", and [CAMERA, an unmapped one] becomes "相机、权限".
        if (message.isNotEmpty()) message.deleteCharAt(message.length - 1)
        message.append("权限")
        // OK opens the permission settings through LaunchPermissionUtils. The cancel listener does
        // nothing.
        CommonDialogContent().init(
            context,
            StringUtils.getString(android.R.string.dialog_alert_title),
            StringUtils.getString(R.string.permission_denied_forever_message2, message),
            Pair(StringUtils.getString(android.R.string.ok), View.OnClickListener { v: View? -> LaunchPermissionUtils.launchPermissionSettings() }),
            Pair(StringUtils.getString(android.R.string.cancel), View.OnClickListener { v: View? -> })
        ).show()
    }

    /**
     * 显示弹出框去向用户进行说明
     * @param context Context
     * @param shouldRequest ShouldRequest
     */
    fun showRationaleDialog(
        context: Context,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest,
    ) {
        // OK and cancel pass true or false to again, so the library either resumes or abandons the
        // request. The text comes from permission_rationale_message.
        CommonDialogContent().init(
            context,
            StringUtils.getString(android.R.string.dialog_alert_title),
            StringUtils.getString(R.string.permission_rationale_message),
            Pair(StringUtils.getString(android.R.string.ok), View.OnClickListener { _: View? -> shouldRequest.again(true) }),
            Pair(StringUtils.getString(android.R.string.cancel), View.OnClickListener { _: View? -> shouldRequest.again(false) })
        ).show()
    }


}
