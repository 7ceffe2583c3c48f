/*
 * Shows a splash screen that first restarts the app once, when the device is a large landscape
 * device, the magic window property reads true and the configuration text lacks
 * "hw-magic-windows". It then stores the launching component's class name and reports launch time.
 * A launcher start into a task that already has another root closes the splash immediately.
 * Otherwise, after one second, it compares the stored version code with the installed one to
 * record the launch type, opens WebActivity and finishes.
 */
package com.selbelia.ils.ui

import android.content.Intent
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.constants.LaunchType
import com.selbelia.ils.home.databinding.ActivitySplashBinding
import com.selbelia.ils.utils.MMKVUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.sqrt

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    /**
     * Computes the physical diagonal in inches from pixels divided by dpi. For example, 1600x2560
     * px at 240 dpi gives 6.67 and 10.67 inches and a diagonal of about 12.6, which meets the
     * 7-inch threshold.
     */
    private fun isTablet(): Boolean {
        val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val x = (displayMetrics.widthPixels / displayMetrics.xdpi).toDouble()
            .pow(2.0)
        val y = (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble()
            .pow(2.0)
        return sqrt(x + y) >= 7.0
    }

    /**
     * Runs getprop in a child process and returns its first output line. An IOException while
     * starting the process or reading yields null, and the finally block closes the reader even
     * when readLine throws.
     */
    private val magicWindowProp: String?
        get() {
            var input: BufferedReader? = null
            return try {
                val p = Runtime.getRuntime().exec("getprop ro.config.hw_magic_window_enable")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                val magicWindow: String = input.readLine()
                input.close()
                magicWindow
            } catch (ex: IOException) {
                null
            } finally {
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

    private fun isMagicWindowEnabled(): Boolean {
        val magicWindow = magicWindowProp
        // toBoolean is true only for the text "true", ignoring case, so a value such as "1" counts
        // as disabled.
        return magicWindow != null && magicWindow.toBoolean()
    }

    private fun hasMagicWindowConfig(): Boolean {
        // This is a plain substring check on the whole configuration text.
        return resources.configuration.toString().contains("hw-magic-windows")
    }

    private fun isLargeLandscapeDevice(): Boolean {
        if (!RomUtils.isHuawei()) {
            return false
        }
        // Either the library tablet check or the local diagonal check is enough, but only in
        // landscape orientation.
        return (DeviceUtils.isTablet() || isTablet())
                && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun relaunchForMagicWindow() {
        if (!isLargeLandscapeDevice()) {
            return
        }
        if (!isMagicWindowEnabled()) {
            return
        }
        if (hasMagicWindowConfig()) {
            return
        }

        // The stored flag is written before relaunchApp, so the restarted process skips this
        // branch and relaunches at most once while the flag stays set.
        if (!MMKVUtils.isRelaunchApp()) {
            MMKVUtils.setRelaunchApp(true)
            AppUtils.relaunchApp()
        }
    }

    override fun initData() {
        super.initData()
        relaunchForMagicWindow()
        val launchAlias = componentName.className
        MMKVUtils.setLaunchAlias(launchAlias)
        // Launch time is reported only after the user has agreed to the privacy terms and the
        // framework reports a successful init.
        if (QuinoxlessPrivacyUtil.isUserAgreed(this) && QuinoxlessFramework.initSuccess()) {
            MPLogger.reportLaunchTime(this)
        }

        // A launcher start with the main action on a task whose root is another activity closes
        // this splash. The return also skips the delayed navigation, so no second WebActivity is
        // started.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null) {
            if (intent.action.equals(Intent.ACTION_MAIN)) {
                finish()
                return
            }
        }
        // The coroutine runs in the lifecycle scope, so destroying the activity during the delay
        // cancels the navigation.
        launch {
            delay(1000)
            val lastVersion = MMKVUtils.getLastVersion()
            val currentVersion = AppUtils.getAppVersionCode()
            MPLogger.info("SplashActivity", "lastVersion: $lastVersion")
            // A stored 0 is treated as no saved version; the version is saved and the first launch
            // type is set. An equal version leaves the launch type as it was. A different value,
            // such as 5 stored against 6 installed, saves 6 and sets the second launch type.
            if (lastVersion == 0 || lastVersion == currentVersion) {
                if (lastVersion == 0) {
                    MMKVUtils.setLastVersion(currentVersion)
                    MMKVUtils.setLaunchType(LaunchType.launchTypeFirst)
                } else {
                    MMKVUtils.getLaunchType()
                }
            } else {
                MMKVUtils.setLastVersion(currentVersion)
                MMKVUtils.setLaunchType(LaunchType.launchTypeSecond)
            }
            // Finishing after the start means back navigation from the web screen does not return
            // to the splash.
            ActivityUtils.startActivity(WebActivity::class.java)
            finish()
        }
    }

    /**
     * This override is left empty, so the white status bar from BaseActivity is never applied
     * here.
     */
    override fun applyStatusBar() {

    }

}
