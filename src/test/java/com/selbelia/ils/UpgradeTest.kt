/*
 * Tests the upgrade check, the upgrade screen and the package download against a local HTTP
 * server. The mpaas.upgrade.url property points the app at /upgrade, whose body answer() sets, and
 * /pkg.apk sends its 1000 bytes in two halves. The second half is held until rest opens, so
 * progress can be seen midway. check() and waitFor() pump the main looper and poll until the
 * service has stored its UpdateInfo. opened() pops the next activity the app started, so
 * UpdateActivity intents can be inspected and built into screens.
 */
package com.selbelia.ils

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sankuai.waimai.router.Router
import com.selbelia.ils.home.R
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.upgrade.UpdateActivity
import com.selbelia.ils.upgrade.UpdateInfo
import com.selbelia.ils.upgrade.UpgradeService
import com.selbelia.ils.upgrade.UpgradeServiceImpl
import com.sun.net.httpserver.HttpServer
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    /**
     * Port 0 makes the system pick a free port; base reads the bound port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val hits = AtomicInteger()
    /**
     * Volatile because the server's pool threads read it while the test writes it; while it is
     * empty, /upgrade answers 500 with no body.
     */
    @Volatile private var answer = ""
    /**
     * Bytes 0..999, each truncated to a byte, so the downloaded file's length can be checked
     * against pkg.size.
     */
    private val pkg = ByteArray(1000) { it.toByte() }
    private val halfSent = CountDownLatch(1)
    private val rest = CountDownLatch(1)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val app by lazy { startApp() }
    private val impl get() = Router.getService(UpgradeService::class.java, "default") as UpgradeServiceImpl

    @Before
    fun serve() {
        server.createContext("/upgrade") { ex ->
            hits.incrementAndGet()
            val body = answer.toByteArray()
            // A length of -1 tells HttpServer that no body follows; otherwise the exact body size
            // is declared.
            ex.sendResponseHeaders(if (answer.isEmpty()) 500 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/pkg.apk") { ex ->
            ex.sendResponseHeaders(200, pkg.size.toLong())
            ex.responseBody.use {
                // The first 500 bytes are flushed before halfSent opens, so the app can show 50%
                // of fileSize 1000 while the rest waits on the rest latch.
                it.write(pkg, 0, 500); it.flush(); halfSent.countDown()
                rest.await(); it.write(pkg, 500, 500)
            }
        }
        // A cached pool lets an /upgrade request be served while a /pkg.apk handler is blocked on
        // rest.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        System.setProperty("mpaas.upgrade.url", "$base/upgrade")
        // Touching the lazy app starts it only after the property is set. mUpdateInfo is then
        // cleared so no answer from an earlier test is seen.
        app
        impl.mUpdateInfo = null
    }

    @After
    fun stop() {
        // Releasing rest first lets a blocked download handler finish before the server stops.
        rest.countDown()
        server.stop(0)
        System.clearProperty("mpaas.upgrade.url")
    }

    private fun answer(status: Int, version: String) {
        // Per the assertions below, resultStatus 201 means no new version, 202 an optional upgrade
        // and 203 a forced one; downloadURL and fileSize point at the served package.
        answer = """{"resultStatus":$status,"newestVersion":"$version","upgradeVersion":"$version",
            "downloadURL":"$base/pkg.apk","fileSize":${pkg.size},"guideMemo":"memo $version"}"""
    }

    private fun <T> waitFor(what: () -> T?): T {
        // Polls for up to 10 seconds: each round runs pending main-looper work, returns the first
        // non-null result, or sleeps 20 ms and tries again.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs a check and waits until its answer is handled. */
    private fun check(userClick: Boolean) {
        // Cleared first so the wait is for this check's answer, not an earlier one.
        impl.mUpdateInfo = null
        UpgradeService.checkNewVersion(userClick)
        waitFor { impl.mUpdateInfo }
    }

    private fun toastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Each call removes the intent it returns, so repeated calls walk through started activities
     * in order and give null once none are left.
     */
    private fun opened(): Intent? = shadowOf(app).nextStartedActivity

    private fun screen(intent: Intent) = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()

    private fun UpdateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun UpdateActivity.tap(id: Int) {
        // Advancing the clock a second first makes sure the tap is not swallowed as a repeat of an
        // earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    @Test
    fun webActivityStartOpensUpdateScreen() {
        answer(202, "2.0.0")
        Robolectric.buildActivity(WebActivity::class.java).setup()
        // Starting WebActivity triggers a check; started activities are drained until one targets
        // UpdateActivity.
        val intent = waitFor { generateSequence { opened() }.firstOrNull { it.component?.className == UpdateActivity::class.java.name } }
        // Status 0 is what a newly offered version carries, unlike the 2 seen once the package is
        // fully downloaded.
        assertEquals(0, intent.getIntExtra(UpdateActivity.EXTRA_STATUS, -1))
        val screen = screen(intent)
        assertEquals("V2.0.0", screen.text(R.id.tv_ver))
        assertEquals("memo 2.0.0", screen.text(R.id.tv_content))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_close).visibility)
    }

    @Test
    fun noNewVersionToastsOnlyOnUserCheck() {
        answer(201, "1.0.0")
        // A background check with no new version stays silent; only the user-triggered one shows a
        // toast and neither opens a screen.
        check(false)
        assertNull(ShadowToast.getLatestToast())
        check(true)
        waitFor { ShadowToast.getLatestToast() }
        assertEquals("已是最新版本", toastText())
        assertNull(opened())
    }

    @Test
    fun cancelledVersionIsSkippedUnlessForced() {
        answer(202, "2.1.0")
        check(false)
        val screen = screen(opened()!!)
        // Back is ignored on the optional screen; only the close button finishes it, which marks
        // 2.1.0 as cancelled.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        screen.tap(R.id.iv_close)
        assertTrue(screen.isFinishing)
        // The cancelled version is skipped by a background check but offered again when the user
        // checks.
        check(false)
        assertNull(opened())
        check(true)
        opened()!!
        // The same version sent as forced is offered despite the cancel, with the close button
        // gone and back only prompting.
        answer(203, "2.1.0")
        check(false)
        val forced = screen(opened()!!)
        assertEquals(View.GONE, forced.findViewById<View>(R.id.iv_close).visibility)
        forced.onBackPressed()
        assertEquals("再点一次退出应用", toastText())
    }

    @Test
    fun downloadShowsProgressThenInstalls() {
        answer(203, "3.0.0")
        check(false)
        val screen = screen(opened()!!)
        screen.tap(R.id.fl_btn)
        // Waits until the server has sent half the bytes, so the button can show 50%.
        halfSent.await()
        waitFor { screen.text(R.id.tv_btn).takeIf { it == "下载中... 50%" } }
        // A check while the file is still incomplete opens the screen with status 0.
        UpgradeService.checkNewVersion()
        assertEquals(0, waitFor { opened() }.getIntExtra(UpdateActivity.EXTRA_STATUS, -1))
        rest.countDown()
        waitFor { screen.text(R.id.tv_btn).takeIf { it == "安装" } }
        // The package is written under filesDir/upgrade with an .apk name and all 1000 bytes.
        val apk = File(app.filesDir, "upgrade").listFiles()!!.single { it.name.endsWith(".apk") }
        assertEquals(pkg.size.toLong(), apk.length())
        check(false)
        // With the file complete, a fresh check reports status 2.
        assertEquals(2, opened()!!.getIntExtra(UpdateActivity.EXTRA_STATUS, -1))

        // With install permission granted, the same button starts a VIEW intent with the
        // package-archive MIME type.
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        screen.tap(R.id.fl_btn)
        val install = waitFor { opened() }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun failedDownloadCanBeRetried() {
        answer(203, "3.1.0")
        // The download URL now names a path the server has no context for, so the download fails.
        // The button text returns to its starting label, and a second tap starts downloading
        // again.
        answer = answer.replace("pkg.apk", "missing.apk")
        check(false)
        val screen = screen(opened()!!)
        screen.tap(R.id.fl_btn)
        waitFor { screen.text(R.id.tv_btn).takeIf { it == "立即升级" } }
        screen.tap(R.id.fl_btn)
        assertEquals("下载中...", screen.text(R.id.tv_btn))
    }

    @Test
    fun serverErrorOpensNothingAndObtainUpdateInfoHandsInfo() {
        // An empty answer makes the server reply 500; waiting on hits confirms that the request
        // was served.
        answer = ""
        UpgradeService.checkNewVersion(true)
        waitFor { hits.get().takeIf { it == 1 } }
        answer(202, "4.0.0")
        val infos = mutableListOf<UpdateInfo?>()
        // obtainUpdateInfo fetches once. The second call hands over the stored info at once
        // without another request, so hits stays at 2 and the list holds two entries.
        UpgradeService.obtainUpdateInfo { infos += it }
        assertEquals("4.0.0", waitFor { infos.singleOrNull() }.upgradeVersion)
        UpgradeService.obtainUpdateInfo { infos += it }
        assertEquals(listOf(2, 2), listOf(hits.get(), infos.size))
        // Neither the failed check nor obtainUpdateInfo opens a screen or shows a toast.
        assertNull(opened())
        assertNull(ShadowToast.getLatestToast())
    }
}
