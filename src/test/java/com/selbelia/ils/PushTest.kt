/*
 * Robolectric tests for push handling. Messages are built as MPPushMsg extras and delivered by
 * creating and starting MyPushMsgService with the receive action. The tests then check what
 * PushService listeners receive, which notifications are posted, and where tapping one leads.
 * notifications reads everything the shadow NotificationManager holds. The token case polls
 * storage because the stored token may appear only after the service returns.
 */
package com.selbelia.ils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alipay.pushsdk.content.MPPushMsgServiceAdapter as Channel
import com.alipay.pushsdk.data.MPPushMsg
import com.selbelia.ils.push.MyPushMsgService
import com.selbelia.ils.service.PushService
import com.selbelia.ils.service.beans.PushMessageBean
import com.selbelia.ils.ui.UriProxyActivity
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private fun deliver(intent: Intent) =
        Robolectric.buildService(MyPushMsgService::class.java, intent).create().startCommand(0, 1)

    private fun deliver(url: String?, params: String? = null, silent: Boolean = false) {
        // All messages share title, content and action "0"; only the url, params and silent flag
        // change between cases.
        val msg = MPPushMsg().apply { title = "t"; content = "c"; action = "0"; this.url = url; this.params = params; isSilent = silent }
        deliver(Intent(Channel.ACTION_MESSAGE_RECEIVE).putExtra(Channel.EXTRA_MESSAGE, msg))
    }

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications

    @Test
    fun receiveRoutesNotifiesAndStoresToken() {
        startApp()
        val got = mutableListOf<PushMessageBean>()
        PushService.registerMessageReceive { got += it }
        deliver("https://h.test/a")
        deliver("orders/1", silent = true)
        deliver("https://h.test/b", params = """{"type":"2"}""")
        deliver(null)
        // The expected urls show the mapping. An http url is wrapped as an ils web link, a bare
        // path becomes an ils app link, and params type 2 keeps the url unchanged; a null url
        // stays null.
        assertEquals(listOf("ils://app/web?url=https://h.test/a", "ils://app/orders/1", "https://h.test/b", null), got.map { it.url })
        // The reported action is 1 except for the type-2 message, which reports 0.
        assertEquals(listOf("1", "1", "0", "1"), got.map { it.action })
        // Four messages give three notifications; the silent message is the one not counted.
        assertEquals(3, notifications().size)

        deliver(Intent(Channel.ACTION_TOKEN_RECEIVE).putExtra(Channel.EXTRA_TOKEN, "tok-1"))
        // Polls for up to five seconds, every 20 ms, instead of reading the token once.
        val end = System.currentTimeMillis() + 5000
        while (MMKVUtils.getPushToken() != "tok-1" && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("tok-1", MMKVUtils.getPushToken())
    }

    @Test
    fun tapOpensPageNavigatesAndCallsClickListener() {
        val app = startApp()
        val clicked = mutableListOf<PushMessageBean>()
        PushService.registerMessageClick { clicked += it }
        deliver("https://h.test/a", params = """{"type":"1","latitude":"30.5","longitude":"120.1"}""")
        // savedIntent is the intent wrapped in the notification's PendingIntent. It is resolved
        // here to find which activity a tap would open.
        val tap = shadowOf(notifications().single().contentIntent).savedIntent
        val target = app.packageManager.resolveActivity(tap, 0)!!.activityInfo
        assertEquals(UriProxyActivity::class.java.name, target.name)

        val proxy = Robolectric.buildActivity(UriProxyActivity::class.java, Intent(tap).setClassName(app, target.name)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every started intent until nextStartedActivity returns null, so both the web page
        // and the map route are collected.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val web = started.single { it.component?.className == WebActivity::class.java.name }
        assertEquals("https://h.test/a", web.dataString)
        val route = started.single { it.scheme == "androidamap" }.dataString!!
        // The params' latitude and longitude become the route's dlat and dlon destination values.
        assertTrue(route, "dlat=30.5&dlon=120.1" in route)

        // The click listener is checked only after destroy, and by then it has received the tapped
        // message.
        proxy.destroy()
        assertEquals("ils://app/web?url=https://h.test/a", clicked.single().url)

        // an ils:// link without a web url opens the shell on its home page
        Robolectric.buildActivity(UriProxyActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ils://app/orders/1"))).setup()
        assertEquals("", shadowOf(app).nextStartedActivity.dataString)
    }
}
