/*
 * Binds users to the mPaaS push SDK in background coroutines and turns push intents into
 * PushMessageBean objects that are handed to registered callbacks. Two in-memory lists hold the
 * click and receive callbacks, which are invoked in the order they were registered. The router
 * annotation registers one shared instance under the key "default", so every lookup sees the same
 * lists.
 */
package com.selbelia.ils.push

import android.content.Intent
import com.alipay.pushsdk.data.MPPushMsg
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mps.adapter.api.MPPush
import com.sankuai.waimai.router.annotation.RouterService
import com.selbelia.ils.common.utils.AppConfig
import com.selbelia.ils.service.PushService
import com.selbelia.ils.service.beans.PushMessageBean
import com.selbelia.ils.utils.MMKVUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@RouterService(interfaces = [PushService::class], key = "default", singleton = true)
class PushServiceImpl : PushService {

    /**
     * A callback equal to one already in the list is not added again, so it runs once per click.
     */
    private val messageClickListener = mutableListOf<(PushMessageBean) -> Unit>()
    private val messageReceiveListener = mutableListOf<(PushMessageBean) -> Unit>()

    override fun registerMessageClick(callback: (PushMessageBean) -> Unit) {
        if (!messageClickListener.contains(callback)) {
            messageClickListener.add(callback)
        }
    }

    override fun unRegisterMessageClick(callback: (PushMessageBean) -> Unit) {
        messageClickListener.remove(callback)
    }

    override fun registerMessageReceive(callback: (PushMessageBean) -> Unit) {
        if (!messageReceiveListener.contains(callback)) {
            messageReceiveListener.add(callback)
        }
    }

    override fun unRegisterMessageReceive(callback: (PushMessageBean) -> Unit) {
        messageReceiveListener.remove(callback)
    }

    override fun bind(userId: String?) {
        // The call returns at once. Errors are only logged, plus a toast in debug builds, and are
        // never passed back to the caller.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The stored push token is sent together with userId, and the SDK's result is
                // logged as text.
                MPLogger.info("push_bind", MPPush.bind(Utils.getApp(), userId, MMKVUtils.getPushToken()).toString())
                if (AppConfig.isDebugEnabled()) {
                    ToastUtils.showShort("推送绑定用户ID：" + userId)
                }
            } catch (e: Exception) {
                MPLogger.error("push_bind", e.toString())
                if (AppConfig.isDebugEnabled()) {
                    ToastUtils.showShort("推送绑定用户失败")
                }
            }
        }
    }

    override fun unBind(userId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Uses the same stored token as bind, and errors are only logged.
                MPLogger.info("push_unBind", MPPush.unbind(Utils.getApp(), userId, MMKVUtils.getPushToken()).toString())
            } catch (e: Exception) {
                MPLogger.error("push_unBind", e.toString())
            }
        }
    }

    /**
     * Without an intent or its "mp_push_msg" extra, a bean carrying only the intent's data string
     * as url is used, so the result is never null. Click callbacks run before returning, even for
     * that fallback bean.
     */
    override fun handlePushIntent(intent: Intent?): PushMessageBean? {
        val msg = fromPushMsg(intent?.getParcelableExtra<MPPushMsg>("mp_push_msg"))
            ?: PushMessageBean(url = intent?.dataString)
        onMessageClick(msg)
        return msg
    }

    fun onMessageClick(msg: PushMessageBean) {
        messageClickListener.forEach {
            it.invoke(msg)
        }
    }

    /**
     * Passes the same message to every receive callback in registration order.
     */
    fun onMessageReceive(msg: PushMessageBean) {
        messageReceiveListener.forEach {
            it.invoke(msg)
        }
    }

    companion object {
        /** Converts an mPaaS push message into a [PushMessageBean]. */
        fun fromPushMsg(msg: MPPushMsg?): PushMessageBean? {
            if (msg == null) {
                return null
            }
            // The arguments are positional, so their order must match PushMessageBean's
            // constructor parameters.
            return PushMessageBean(
                msg.id,
                msg.isSilent,
                msg.title,
                msg.content,
                msg.action,
                msg.url,
                msg.pushStyle,
                msg.iconUrl,
                msg.imageUrl,
                msg.customId,
                msg.params,
                msg.analytics,
                msg.extensions
            )
        }
    }
}
