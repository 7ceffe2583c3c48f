/*
 * Tests the WebView's JavaScript bridge by calling it as a page would and checking what reaches
 * the page, the screen and the system. Before each test, openPage starts the application, builds
 * and resumes WebActivity, finds the WebView inside its WebFragment and takes the object
 * registered under the name Android as the bridge. Results are read from Robolectric shadows:
 * loaded URLs, evaluated scripts, started activities and services, toasts, dialogs, notifications,
 * log lines and values kept by MMKVUtils. Steps whose effects go through the main looper are
 * followed by idle before their checks.
 */
package com.selbelia.ils.js

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.alipay.android.phone.scancode.export.adapter.MPScanActivity
import com.blankj.utilcode.util.UtilsTransActivity
import com.selbelia.ils.common.R as CR
import com.selbelia.ils.home.R
import com.selbelia.ils.service.ForegroundService
import com.selbelia.ils.startApp
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.ui.fragment.WebFragment
import com.selbelia.ils.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JsInterfaceTest {

    private lateinit var app: Application
    private lateinit var activity: WebActivity
    private lateinit var webView: WebView
    private lateinit var bridge: JsInterface

    @Before
    fun openPage() {
        app = startApp()
        activity = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)).setup().get()
        idle()
        // R.id.container is looked up twice: first the activity's fragment slot, then a
        // FrameLayout in the fragment's view whose first child must be the WebView, or the cast
        // throws.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as WebFragment
        webView = fragment.getBinding()!!.root.findViewById<FrameLayout>(R.id.container).getChildAt(0) as WebView
        // The shadow WebView keeps the objects passed to addJavascriptInterface by name; Android
        // is the name the page calls, and the cast throws if nothing of this type is registered
        // under it.
        bridge = shadowOf(webView).getJavascriptInterface("Android") as JsInterface
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scanResultReachesPageAndEmptyResultKeepsScanner() {
        bridge.scanQrCode()
        val scan = Robolectric.buildActivity(
            MPScanActivity::class.java, shadowOf(activity).nextStartedActivity
        ).setup().get()
        // An empty result is declined: onDecoded returns false, a toast appears and the scan
        // screen stays open for another try.
        assertFalse(scan.onDecoded(""))
        idle()
        assertEquals("照片中未识别到二维码", toastText())
        assertFalse(scan.isFinishing)
        scan.onCameraError(1, "busy")
        idle()
        assertTrue(toastText().startsWith("无法开启摄像头"))
        // Success is checked last, since onDecoded returns false once the screen is finishing. The
        // quote in a"b reaches the page escaped, as javascript:setScanResult("a\"b").
        assertTrue(scan.onDecoded("a\"b"))
        assertEquals("javascript:setScanResult(\"a\\\"b\")", shadowOf(webView).lastLoadedUrl)
        assertTrue(scan.isFinishing)
    }

    private fun toastText() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun locationReachesPageOnceWithFixAndDeniedForeverShowsDialog() {
        // Without the permission, the first call asks for it through a screen started from the
        // application rather than the activity, so that screen is read from the application's
        // shadow.
        bridge.getNativeCoordinate()
        idle()
        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ask.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您已禁止定位权限，请到设置中开启", dialog.findViewById<TextView>(CR.id.cdcContentTv).text.toString())

        // With the permission granted but both providers off, no script reaches the page.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        bridge.getNativeCoordinate()
        idle()
        assertNull(shadowOf(webView).lastEvaluatedJavascript)

        // Only GPS has a fix, at latitude 30.5 and longitude 114.25; the page gets longitude
        // first.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.5, 114.25))
        bridge.getNativeCoordinate()
        idle()
        assertEquals("javascript:getNativeCoordinateSucc(114.25,30.5)", shadowOf(webView).lastEvaluatedJavascript)
        // answered once: a later fix no longer reaches the page
        shadowOf(lm).simulateLocation(fix(1.0, 2.0))
        idle()
        assertEquals("javascript:getNativeCoordinateSucc(114.25,30.5)", shadowOf(webView).lastEvaluatedJavascript)
    }

    /**
     * The fix is stamped with the current time because the location proxy picks among last known
     * fixes by their time.
     */
    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        time = System.currentTimeMillis()
    }

    @Test
    fun startNavGaoDePostsNotificationAndOpensRoute() {
        // Latitude is passed first and lands as dlat=30.5 and dlon=114.25. Nothing handles the map
        // scheme here, yet the start is recorded, because the shadow does not check that intents
        // resolve until checkActivities(true).
        bridge.startNavGaoDe("30.5", "114.25")
        assertEquals(
            "androidamap://route?sourceApplication=amap&dlat=30.5&dlon=114.25&dname=&dev=0&t=0",
            shadowOf(activity).nextStartedActivity.dataString
        )
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1)
        val nm = app.getSystemService(NotificationManager::class.java)
        val n = shadowOf(nm).allNotifications.single()
        assertEquals(n.channelId, nm.notificationChannels.single().id)
        assertEquals("ILS", shadowOf(n).contentTitle)
        assertEquals("正在使用定位功能", shadowOf(n).contentText)
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // stop records a stopService for the same component; destroying the service then clears
        // its notification.
        ForegroundService.stop(app)
        assertEquals(started.component, shadowOf(app).nextStoppedService.component)
        service.destroy()
        assertTrue(shadowOf(nm).allNotifications.isEmpty())

        // no map app: the web route opens
        val browser = ComponentName("web.browser", "web.browser.Main")
        // An http VIEW handler plus activity checking make the map-app intent fail to resolve
        // while an http one resolves. The bridge then opens the web route, where to= puts
        // longitude first: to=114.25,30.5,.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        shadowOf(app).checkActivities(true)
        bridge.startNavGaoDe("30.5", "114.25")
        assertEquals(
            "http://uri.amap.com/navigation?to=114.25,30.5,&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0",
            shadowOf(activity).nextStartedActivity.dataString
        )
    }

    @Test
    fun bindStoresIdAndBindsWithTokenLogoutUnbinds() {
        // The token must be stored before bind so that the log line can read "bound u1 to tok1".
        MMKVUtils.setPushToken("tok1")
        bridge.bind("u1")
        assertEquals("u1", MMKVUtils.getUserId())
        assertTrue(awaitLog("push_bind").contains("bound u1 to tok1"))

        bridge.logout()
        assertEquals("", MMKVUtils.getUserId())
        assertTrue(awaitLog("push_unBind").contains("unbound u1}"))
    }

    /**
     * Polls the newest log line for a tag up to 100 times, 50 ms apart, about 5 s in all, because
     * the line is written by work the test does not run itself. On timeout the empty result makes
     * the contains check fail instead of hanging.
     */
    private fun awaitLog(tag: String): String {
        repeat(100) {
            ShadowLog.getLogsForTag(tag).lastOrNull()?.let { return it.msg }
            Thread.sleep(50)
        }
        return ""
    }

    @Test
    fun finishClosesPageActivity() {
        // the page calls on the bridge's own thread
        Thread { bridge.finish() }.apply { start(); join() }
        // Lets any work the bridge thread posted to the main looper run before the check.
        idle()
        assertTrue(activity.isFinishing)
    }
}
