/*
 * Compares the running SDK_INT with Android O (API 26). High importance is on exactly when the
 * device runs O or newer.
 */
package com.selbelia.ils.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkVersionUtils {

    /**
     * Android O 起通知需要 channel
     */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 有 channel 时前台服务的通知使用高重要性
     */
    public static boolean isHighImportanceEnabled() {
        return isAtLeastO();
    }
}
