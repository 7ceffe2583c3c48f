/*
 * Declares the push operations: binding, callback registration and intent handling. Through the
 * companion object, callers can use these operations as static calls. On every call, each
 * companion method looks up the implementation registered with the router under "default" and
 * forwards to it.
 */
package com.selbelia.ils.service

import android.content.Intent
import com.sankuai.waimai.router.Router
import com.selbelia.ils.service.beans.PushMessageBean

interface PushService {

    /**
     * 推送绑定操作
     */
    fun bind(userId: String?)
    /**
     * 解除推送绑定
     */
    fun unBind(userId: String?)

    /**
     * 消息点击接收注册
     */
    fun registerMessageClick(callback: (PushMessageBean) -> Unit)

    /**
     * 解除消息点击事件接收器
     */
    fun unRegisterMessageClick(callback: (PushMessageBean) -> Unit)

    /**
     * 消息接收
     */
    fun registerMessageReceive(callback: (PushMessageBean) -> Unit)

    /**
     * 解除消息接收事件接收器
     */
    fun unRegisterMessageReceive(callback: (PushMessageBean) -> Unit)

    /**
     * Turns a push intent into a message bean. The implementation also notifies the click
     * callbacks.
     */
    fun handlePushIntent(intent: Intent?): PushMessageBean?

    companion object : PushService {
        // When no implementation is registered, the safe call turns this and every other
        // forwarding method into a no-op, and handlePushIntent returns null.
        override fun bind(userId: String?) {
            Router.getService(PushService::class.java, "default")?.bind(userId)
        }

        override fun unBind(userId: String?) {
            Router.getService(PushService::class.java, "default")?.unBind(userId)
        }

        override fun handlePushIntent(intent: Intent?): PushMessageBean? {
            return Router.getService(PushService::class.java, "default")?.handlePushIntent(intent)
        }

        override fun registerMessageClick(callback: (PushMessageBean) -> Unit) {
            Router.getService(PushService::class.java, "default")?.registerMessageClick(callback)
        }

        override fun unRegisterMessageClick(callback: (PushMessageBean) -> Unit) {
            Router.getService(PushService::class.java, "default")?.unRegisterMessageClick(callback)
        }

        override fun registerMessageReceive(callback: (PushMessageBean) -> Unit) {
            Router.getService(PushService::class.java, "default")?.registerMessageReceive(callback)
        }

        override fun unRegisterMessageReceive(callback: (PushMessageBean) -> Unit) {
            Router.getService(PushService::class.java, "default")?.unRegisterMessageReceive(callback)
        }
    }
}
