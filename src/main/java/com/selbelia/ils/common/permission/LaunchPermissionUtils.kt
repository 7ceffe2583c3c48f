/*
 * Opens the system app-details settings screen for this app through AppUtils.
 */
package com.selbelia.ils.common.permission

import com.blankj.utilcode.util.AppUtils

object LaunchPermissionUtils {

    /**
     * 跳转到本应用的设置页面
     */
    fun launchPermissionSettings() {
        AppUtils.launchAppDetailsSettings()
    }
}
