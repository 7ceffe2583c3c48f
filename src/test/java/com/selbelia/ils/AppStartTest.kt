/*
 * Robolectric tests of app start-up. Each test starts the app through startApp, then checks one
 * area: the launcher activity, the manifest application's start-up work, the splash screen's
 * first-launch and upgrade bookkeeping, router-provided services, or the environment setting.
 * launcher resolves the package's launch intent and builds whichever activity it names, so the
 * tests follow the manifest rather than a fixed class. idleOneSecond advances the main looper's
 * clock by one second and runs whatever falls due, which drives the splash delay.
 */
package com.selbelia.ils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alipay.mobile.framework.quinoxless.QuinoxlessApplication
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.alipay.mobile.quinox.ActivityLifecycleCallback
import com.blankj.utilcode.util.Utils
import com.sankuai.waimai.router.Router
import com.selbelia.ils.common.initializer.UtilsInitializer
import com.selbelia.ils.common.utils.AppConfig
import com.selbelia.ils.constants.LaunchType
import com.selbelia.ils.constants.LocalApp
import com.selbelia.ils.home.R
import com.selbelia.ils.lancher.module.CDLauncherAppliction
import com.selbelia.ils.lancher.module.CrashHandler
import com.selbelia.ils.service.PushService
import com.selbelia.ils.service.beans.PushMessageBean
import com.selbelia.ils.ui.SplashActivity
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.upgrade.UpdateInfo
import com.selbelia.ils.upgrade.UpgradeService
import com.selbelia.ils.upgrade.UpgradeServiceImpl
import com.selbelia.ils.utils.MMKVUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Suppress("UNCHECKED_CAST")
    private fun launcher(app: Application): ActivityController<Activity> {
        // The !! fails the test at once if the manifest has no launcher activity. The unchecked
        // cast is needed because Class.forName yields Class<*>.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
    }

    private fun idleOneSecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun launcherShowsSplashLayout() {
        // setup takes the activity through create, start and resume before its views are read.
        val activity = launcher(startApp()).setup().get()
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals("com.selbelia.ils.ui.SplashActivity", activity.javaClass.name)
        // createdFromResId shows which drawable resource the background was loaded from, so the
        // check does not depend on pixels.
        assertEquals(R.mipmap.bg_splash, shadowOf(root.background).createdFromResId)
    }

    @Test
    fun manifestApplicationRunsStartUp() {
        val app = startApp()
        // The cast fails the test unless the application's applicationLike is a
        // CDLauncherAppliction, which exposes the delegate checked below.
        val like = (app as QuinoxlessApplication).applicationLike as CDLauncherAppliction
        // Each of the following asserts checks one side effect of start-up. The environment is
        // prod, and both utility singletons hold this app. The router has a root handler, and
        // statistics logged "init". The crash handler is installed, and the framework reports
        // success with the user's agreement.
        assertEquals("prod", AppConfig.env)
        assertSame(app, Utils.getApp())
        assertSame(app, UtilsInitializer.context)
        assertNotNull(Router.getRootHandler())
        assertTrue(ShadowLog.getLogsForTag("StatisticInit").any { it.msg == "init" })
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
        assertTrue(QuinoxlessFramework.initSuccess() && QuinoxlessPrivacyUtil.isUserAgreed(app))
        // PageInfoReporter's callback, registered through the app
        assertTrue(like.delegationApplication.activityLifecycleCallbacks.any { it is ActivityLifecycleCallback })
        // going to the background trims memory; the running app keeps its delegate's callbacks
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertTrue(like.delegationApplication.activityLifecycleCallbacks.any { it is ActivityLifecycleCallback })
    }

    @Test
    fun splashStoresFirstLaunchAndOpensWebShell() {
        val app = startApp()
        val splash = launcher(app).setup().get()
        // Nothing has started before the splash delay elapses. One second later the web shell has
        // been started and the splash is finishing.
        assertNull(shadowOf(app).nextStartedActivity)
        idleOneSecond()
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(1, MMKVUtils.getLastVersion())
        assertEquals(LaunchType.launchTypeFirst, MMKVUtils.kv.decodeInt("launchType"))
        assertEquals(SplashActivity::class.java.name, MMKVUtils.getLaunchAlias())
    }

    @Test
    fun splashNewVersionAndSecondLauncherStart() {
        val app = startApp()
        // Storing version 1 and raising the package's version code to 2 makes this start look like
        // an upgrade. The app then records the second launch type and the new version.
        MMKVUtils.setLastVersion(1)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 2
        launcher(app).setup()
        idleOneSecond()
        assertEquals(2, MMKVUtils.getLastVersion())
        assertEquals(LaunchType.launchTypeSecond, MMKVUtils.getLaunchType())
        assertNotNull(shadowOf(app).nextStartedActivity)

        // A second launcher activity that is not task root finishes itself and starts nothing.
        val again = launcher(app)
        shadowOf(again.get()).setIsTaskRoot(false)
        again.setup()
        idleOneSecond()
        assertTrue(again.get().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun routerCompanionsReachServiceSingletons() {
        startApp()
        val clicked = mutableListOf<PushMessageBean>()
        val listener: (PushMessageBean) -> Unit = { clicked += it }
        PushService.registerMessageClick(listener)
        // handlePushIntent turns the VIEW intent into a bean and passes it to click listeners. The
        // listener is removed at once so it does not reach other tests.
        val bean = PushService.handlePushIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ils://app/web?url=x")))
        PushService.unRegisterMessageClick(listener)
        assertEquals(listOf(bean), clicked)

        // Setting info on the router's instance and reading it back through the companion's
        // obtainUpdateInfo shows that both reach the same object.
        val upgrade = Router.getService(UpgradeService::class.java, "default") as UpgradeServiceImpl
        upgrade.mUpdateInfo = UpdateInfo("2.0.0")
        var answer: UpdateInfo? = null
        UpgradeService.obtainUpdateInfo { answer = it }
        assertSame(upgrade.mUpdateInfo, answer)
        // Cleared so the stored info does not carry over into other tests that share the
        // singleton.
        upgrade.mUpdateInfo = null
    }

    @Test
    fun configProdIgnoresStoredEnv() {
        startApp()
        // In prod, assigning env has no effect on what it reads.
        AppConfig.env = AppConfig.ENV_DEV
        assertEquals("prod", AppConfig.env)
        assertEquals(LocalApp.BASE_URL, LocalApp.URL_HOME)
        // After setCurrentEnv switches away from prod, env reads the ENV_DEV stored by the earlier
        // assignment rather than the ENV_TEST just passed.
        AppConfig.setCurrentEnv(AppConfig.ENV_TEST)
        assertEquals(AppConfig.ENV_DEV, AppConfig.env)
        // Restores prod so later tests start from the same environment.
        AppConfig.setCurrentEnv(AppConfig.ENV_PROD)
    }
}
