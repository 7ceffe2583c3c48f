/*
 * Wraps BarUtils and WindowInsetsCompat to manage an Activity's system bars. It detects the
 * navigation bar and its height, and picks light or dark bar icons from a color's brightness. It
 * also colors, clears or hides the status bar. Each method that takes an Activity returns without
 * effect when it is null.
 */
package com.selbelia.ils.common.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.selbelia.ils.common.utils.ext.contentView

object StatusBarUtil {

    fun getNavigationBarHeight(): Int {

        // Checks the current top activity and reports 0 whenever no navigation bar is detected
        // there.
        return if (hasNavigationBar(ActivityUtils.getTopActivity())) BarUtils.getNavBarHeight() else 0
    }

    /**
     * 通过计算颜色的亮度来判断是否为浅色
     *
     * @param color 颜色值
     * @return 是否为浅色
     */
    fun isLightColor(color: Int): Boolean {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        // 计算颜色的亮度
        val brightness = (0.299 * red + 0.587 * green + 0.114 * blue)

        // 亮度阈值，通常为 127.5
        return brightness >= 127.5
    }

    /**
     * 判断是否存在导航栏
     *
     * @param activity activity
     * @return `true`: 存在<br></br>`false`: 不存在
     */
    fun hasNavigationBar(activity: Activity?): Boolean {
        return if (activity == null) {
            false
        } else {
            val insets = ViewCompat.getRootWindowInsets(activity.contentView)
            // Because && binds tighter than ||, this is true if the insets show a visible bar with
            // a positive bottom inset, or if BarUtils reports it visible. Insets are null before
            // the view is attached.
            insets != null && insets.isVisible(WindowInsetsCompat.Type.navigationBars()) &&
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
                    || BarUtils.isNavBarVisible(activity)
        }
    }

    /**
     * 设置状态栏颜色（沉浸式）
     *
     * @param activity  activity
     * @param color     状态栏颜色
     * @param isLightBar 状态栏文字是否为深色。null则自动计算
     */
    fun setStatusBarColor(
        activity: Activity?,
        color: Int,
        isLightBar: Boolean? = null,
    ) {
        if (activity == null) {
            return
        }
        // With no explicit choice, a light color yields dark status bar icons.
        BarUtils.setStatusBarLightMode(activity, isLightBar ?: isLightColor(color))
        BarUtils.setStatusBarColor(activity, color, true)
        // Pushes the content view down by the status bar height. setTransparentStatusBar removes
        // that margin again.
        BarUtils.addMarginTopEqualStatusBarHeight(activity.window.findViewById(android.R.id.content))
    }


    fun setLightStatusBar(activity: Activity?, isLightBar: Boolean?) {
        if (activity == null) {
            return
        }
        // A null choice is treated as false.
        BarUtils.setStatusBarLightMode(activity, isLightBar ?: false)
    }

    /**
     * Set it compatible.
     *
     * @param color The color.
     * @param isLightBar     True to dark the status, false otherwise.
     */
    fun setStatusBarColorCompat(activity: Activity?, color: Int, isLightBar: Boolean? = null) {

        if (activity == null) {
            return
        }
        BarUtils.setStatusBarColor(activity,color)
        // Here the light mode is applied to the navigation bar, derived from the color's
        // brightness when not given.
        BarUtils.setNavBarLightMode(activity, isLightBar ?: isLightColor(color))

    }

    /**
     * 设置透明状态栏（沉浸式）
     *
     * @param activity  activity
     */
    fun setTransparentStatusBar(activity: Activity?) {
        if (activity == null) {
            return
        }
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT, true)
        BarUtils.subtractMarginTopEqualStatusBarHeight(activity.window.findViewById(android.R.id.content))
    }

    /**
     * Set the status bar visibility.
     *
     * @param activity The activity.
     * @param isVisible      状态栏是否可见.
     */
    fun setStatusBarVisible(activity: Activity?, isVisible: Boolean = true) {
        if (activity == null) {
            return
        }
        BarUtils.setStatusBarVisibility(activity,!isVisible)
    }
}
