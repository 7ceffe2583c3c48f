/*
 * Tests WebActivity and WebFragment as a web shell: home page and JavaScript bridge, network-error
 * panel, back navigation, deep-link URLs, the page's file chooser and JavaScript alerts. start()
 * builds the activity and advances the main looper a second so its delayed work has run. The tests
 * drive the first WebView in the container through its Robolectric shadow, calling the client
 * callbacks a real page would trigger. chosen and answered record what the file-chooser callback
 * received, so both results and cancellation can be checked.
 */
package com.selbelia.ils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.os.bundleOf
import com.selbelia.ils.constants.LocalApp
import com.selbelia.ils.home.R
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.ui.fragment.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebShellTest {

    private lateinit var controller: ActivityController<WebActivity>
    private val activity get() = controller.get()
    /**
     * Looked up afresh on each read, from the current activity's container.
     */
    private val webView get() = webViewIn(activity.findViewById(R.id.container))

    private fun webViewIn(v: View): WebView = webViews(v).first()

    /**
     * Depth-first over the view tree: a WebView returns itself alone, a ViewGroup contributes its
     * children's matches in child order, and any other view contributes nothing; first() in
     * webViewIn throws if the tree holds none.
     */
    private fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v)
        else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { webViews((v as ViewGroup).getChildAt(it)) }

    // As SplashActivity starts it; the clock passes the click debounce and the intent URL delay.
    private fun start(intent: Intent = Intent(startApp(), WebActivity::class.java)) {
        controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        idle(1000)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(view: View) {
        view.performClick()
        // Idling 600 ms after each click lets the next click clear a 500 ms click debounce.
        idle(600)
    }

    // The page's file input and what its callback got
    private var chosen: List<Uri>? = null
    /**
     * Kept apart from chosen because a null chosen alone cannot tell "not called" from "called
     * with nothing".
     */
    private var answered = false

    private fun openChooser() {
        answered = false
        // The callback turns the Uri array into a list and keeps null as null; no chooser params
        // are passed.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, { answered = true; chosen = it?.toList() }, null)
    }

    @Test
    @Config(shadows = [DebugSwitchWebView::class])
    fun homePageLoadsWithBridge() {
        start()
        // a release build keeps its pages closed to remote debugging
        assertEquals(false, DebugSwitchWebView.debugging)
        // With no intent data the shell loads LocalApp.BASE_URL and exposes an object named
        // Android to page scripts.
        assertEquals(LocalApp.BASE_URL, shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"))
        // The status-bar view is found by its tag on the decor view and must be tinted c_386BD7.
        val bar = activity.window.decorView.findViewWithTag<View>("TAG_STATUS_BAR")
        assertEquals(activity.getColor(R.color.c_386BD7), (bar.background as ColorDrawable).color)
    }

    @Test
    fun mainFrameErrorShowsPanelAndRetryHidesIt() {
        start()
        val shadow = shadowOf(webView)
        // History is seeded with BASE_URL so retry has a main-frame URL to return to; webView.url
        // reads the latest history entry.
        shadow.pushEntryToHistory(LocalApp.BASE_URL)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(LocalApp.BASE_URL)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A host-lookup failure on the main frame must show the error panel.
        shadow.webViewClient.onReceivedError(webView, request, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        shadow.pushEntryToHistory("about:blank")
        val panel = activity.findViewById<View>(R.id.ll_net_error)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("about:blank", webView.url)

        // Retry hides the panel and takes the WebView back to BASE_URL, the entry before
        // about:blank.
        click(activity.findViewById(R.id.tv_retry))
        assertEquals(View.GONE, panel.visibility)
        assertEquals(LocalApp.BASE_URL, webView.url)
    }

    @Test
    fun backWalksHistoryThenNeedsTwoPressesToLeave() {
        start()
        val shadow = shadowOf(webView)
        shadow.pushEntryToHistory(LocalApp.BASE_URL)
        shadow.pushEntryToHistory("https://home.example/a")
        shadow.pushEntryToHistory("about:blank")

        // Back first walks WebView history, skipping about:blank: the first press lands on /a, the
        // next on BASE_URL.
        activity.onBackPressed()
        assertEquals("https://home.example/a", webView.url)
        activity.onBackPressed()
        assertEquals(LocalApp.BASE_URL, webView.url)
        assertFalse(activity.isFinishing)

        // At the first entry a press only shows the exit prompt; a second press 500 ms later
        // finishes the activity.
        activity.onBackPressed()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("再点一次退出应用", toast.text.toString())
        assertFalse(activity.isFinishing)
        idle(500)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun intentUrlLoadsAfterOneSecond() {
        val app = startApp()
        // The intent's data URL replaces the home page once start()'s one-second idle has passed.
        start(Intent(app, WebActivity::class.java).setData(Uri.parse("https://home.example/first")))
        assertEquals("https://home.example/first", shadowOf(webView).lastLoadedUrl)

        controller.newIntent(Intent(app, WebActivity::class.java).setData(Uri.parse("https://home.example/next")))
        // A new intent's URL is loaded after a one-second delay: at 900 ms the first URL is still
        // the last loaded, and at 1100 ms it is the new one.
        idle(900)
        assertEquals("https://home.example/first", shadowOf(webView).lastLoadedUrl)
        idle(200)
        assertEquals("https://home.example/next", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun fileChooserCameraAndPictureReturnUris() {
        // Granting up front makes the camera and picture choices start their intents directly
        // instead of asking first.
        shadowOf(startApp()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        start()

        openChooser()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera))
        val capture = shadowOf(activity).nextStartedActivityForResult
        // The capture is started for a result with request code 0x0401 and a content Uri as
        // EXTRA_OUTPUT. That Uri is what the page receives on RESULT_OK, even though the result
        // carries no data.
        assertEquals(0x0401, capture.requestCode)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(output), chosen)

        openChooser()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // For a picked picture, the Uri comes from the result intent's data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), chosen)
    }

    @Test
    fun fileChooserDeniedOrCancelledGivesNull() {
        val app = startApp()
        start()
        openChooser()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera))
        // Without the camera permission, tapping camera starts a separate activity to ask for it;
        // the test builds it from that intent and answers as the system would.
        val ask = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(ask.component!!.className) as Class<Activity>
        val trans = Robolectric.buildActivity(cls, ask).setup().get()
        val req = shadowOf(trans).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), req.requestedPermissions.toList())
        // -1 is PackageManager.PERMISSION_DENIED; a denial must still answer the page's callback,
        // with null.
        trans.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(-1))
        idle(100)
        assertTrue(answered)
        assertNull(chosen)

        openChooser()
        // Cancelling the choice dialog also answers the callback with null, so the page's input is
        // never left waiting.
        ShadowDialog.getLatestDialog().cancel()
        idle(100)
        assertTrue(answered)
        assertNull(chosen)
    }

    @Test
    fun alertConfirmAndCancelReachResult() {
        start()
        val confirmed = mutableListOf<JsResult>()
        // Each alert shows a dialog titled with the message, and onJsAlert must return true to
        // claim the alert.
        fun alert(button: Int) = JsResult { confirmed.add(it) }.also { result ->
            assertTrue(shadowOf(webView).webChromeClient.onJsAlert(webView, LocalApp.BASE_URL, "hello", result))
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("hello", dialog.findViewById<TextView>(com.selbelia.ils.common.R.id.tv_title).text)
            click(dialog.findViewById(button))
        }
        // The right button confirms the result and dismisses the dialog.
        val ok = alert(com.selbelia.ils.common.R.id.tv_right)
        assertEquals(listOf(ok), confirmed)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Robolectric's JsResult records cancel() instead of passing it on
        assertTrue(shadowOf(alert(com.selbelia.ils.common.R.id.tv_left)).wasCancelled())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // confirmed still holds only the first result, so the left button did not confirm.
        assertEquals(listOf(ok), confirmed)
    }

    @Test
    fun nebulaPageLoadsAndShowsTitle() {
        start()
        // With useSystemWeb set to false, the fragment still hosts a WebView in its container,
        // loading the given URL.
        val fragment = WebFragment().apply { arguments = bundleOf("url" to "https://home.example/h5", "useSystemWeb" to false) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle(100)
        val root = fragment.requireView()
        val h5 = webViewIn(root.findViewById(R.id.container))
        assertEquals("https://home.example/h5", shadowOf(h5).lastLoadedUrl)
        // A title from the page fills the first child of fl_title_container.
        shadowOf(h5).webChromeClient.onReceivedTitle(h5, "H5 title")
        val bar = root.findViewById<ViewGroup>(R.id.fl_title_container).getChildAt(0) as TextView
        assertEquals("H5 title", bar.text)
    }
}
