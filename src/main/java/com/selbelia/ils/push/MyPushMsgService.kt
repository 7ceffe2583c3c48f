package com.selbelia.ils.push

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter
import com.alipay.pushsdk.data.MPPushMsg
import com.alipay.pushsdk.ui.MPNotificationManager
import com.mpaas.mas.adapter.api.MPLogger
import com.sankuai.waimai.router.Router
import com.selbelia.ils.service.PushService
import com.selbelia.ils.utils.MMKVUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class MyPushMsgService : MPPushMsgServiceAdapter() {
    override fun onChannelMessageClick(msg: MPPushMsg?): Boolean {
        MPLogger.debug("MyPushMsgService", "从厂商通道到的消息被点击：$msg")
        return false
    }

    override fun onMessageReceive(msg: MPPushMsg?): Boolean {
        if (msg == null) {
            return false
        }
        var shouldRoute = true
        if (!msg.params.isNullOrEmpty()) {
            // Params that are not valid JSON or lack a "type" key throw, are caught, and leave
            // shouldRoute true.
            try {
                val jsonObject = JSONObject(msg.params)
                if (PushType.codeTwo == jsonObject.getString("type")) {
                    shouldRoute = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (shouldRoute) {
            //当 type 不为 2 时，做路由处理，否则不处理
            if (msg.action == "0") {
                msg.action = "1"
            }
            if (msg.url?.startsWith("http") == true) {
                msg.url = "ils://app/web?url=" + msg.url
            }
            if (msg.url?.startsWith("ils") == false) {
                msg.url = "ils://app/" + msg.url
            }
        }
        val service = Router.getService(PushService::class.java, "default")
        // If the registered service is not a PushServiceImpl, nothing is forwarded, but the
        // notification is still shown.
        val pushServiceImpl = service as? PushServiceImpl

        if (pushServiceImpl != null) {
            val bean = PushServiceImpl.fromPushMsg(msg)
            if (bean != null) {
                pushServiceImpl.onMessageReceive(bean)
            }
        }
        if (!msg.isSilent) {
            MPNotificationManager.getInstance()
                .handleNotification(applicationContext, msg)
        }
        return true
    }

    override fun onTokenReceive(token: String) {
        MPLogger.info("MyPushMsgService", "收到自建通道token--$token")
        // GlobalScope keeps the token write from being tied to this service's lifetime.
        GlobalScope.launch {
            MMKVUtils.setPushToken(token)
        }
    }
}
