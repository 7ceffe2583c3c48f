/*
 * Turns an incoming link into a WebActivity start and finishes at once without showing a layout.
 * When the extras carry a push message whose JSON params have a type equal to PushType.codeOne, it
 * also calls navigateTo with that message's latitude and longitude. The start intent is passed to
 * PushService in onDestroy.
 */
package com.selbelia.ils.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alipay.pushsdk.data.MPPushMsg
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.push.PushType
import com.selbelia.ils.service.PushService
import com.selbelia.ils.utils.GaodeUtils
import org.json.JSONObject

class UriProxyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Log收到启动URI Scheme
        MPLogger.debug("UriProxyActivity", this.intent?.data.toString())

        val uriProxyUrl = intent.data.toString()
        // 开始跳转到H5界面
        val targetIntent = Intent(Utils.getApp(), WebActivity::class.java)
        // 从这个URL上截取出来真正的目标路径。
        // 没有 web?url= 时不带目标地址，只打开首页
        val appendUrlStart = uriProxyUrl.indexOf("web?url=")
        // Everything after the marker is taken verbatim. For example, "x/web?url=/orders?id=3"
        // gives "/orders?id=3"; without the marker an empty URI is passed.
        val targetUrl = if (appendUrlStart < 0) "" else uriProxyUrl.substring(appendUrlStart + "web?url=".length)
        targetIntent.data = Uri.parse(targetUrl)
        ActivityUtils.startActivity(targetIntent)
        val bundle: Bundle? = intent.extras
        // 获取推送消息
        if (null != bundle) {
            // The as? cast yields null for a missing or differently typed extra, so the JSON
            // handling is skipped.
            val msg: MPPushMsg? = bundle.get("mp_push_msg") as? MPPushMsg
            val jsonMsg = msg?.params
            if (null != jsonMsg && jsonMsg.isNotEmpty()) {
                // A missing type, latitude or longitude key makes getString throw. The catch only
                // prints the error, so the activity still finishes.
                try {
                    val msg = JSONObject(jsonMsg)
                    if (msg.getString("type") == PushType.codeOne) {
                        GaodeUtils.navigateTo(
                            destLat = msg.getString("latitude"),
                            destLng = msg.getString("longitude")
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        finish() // 跳转之后finish自己
    }

    override fun onDestroy() {
        super.onDestroy()
        // This receives the original start intent, whether or not the JSON handling above
        // succeeded.
        PushService.handlePushIntent(intent)
    }

    companion object {

        /**
         * 如果是以 "/" 开头的地址，自动补全为 ils://app/ 协议
         */
        fun normalizeUrl(url: String?): String {
            if (url.isNullOrEmpty()) return ""
            return if (url.startsWith("/")) {
                "ils://app$url"
            } else {
                url
            }
        }
    }

}
