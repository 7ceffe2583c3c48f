/*
 * Sets up the app's URI router at process start through androidx.startup. It builds a root handler
 * with "ils" and "app" as its default scheme and host, and installs it. It then finishes the
 * router's lazy loading on a background coroutine. Debug builds also turn on the router's log and
 * debug modes.
 */
package com.selbelia.ils.common.initializer

import android.content.Context
import androidx.startup.Initializer
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.common.DefaultRootUriHandler
import com.sankuai.waimai.router.components.DefaultOnCompleteListener
import com.sankuai.waimai.router.core.Debugger
import com.sankuai.waimai.router.core.UriRequest
import com.selbelia.ils.common.utils.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RouterInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initRouter(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    private fun initRouter(context: Context) {
        if (AppConfig.isDebugEnabled()) {
            Debugger.setEnableLog(true)
            Debugger.setEnableDebug(true)
        }
        val rootHandler = DefaultRootUriHandler(
            context,
            "ils",
            "app"
        )
        // 全局完成回调，仅在调试时交给默认处理
        rootHandler.setGlobalOnCompleteListener(object : DefaultOnCompleteListener() {
            override fun onError(request: UriRequest, resultCode: Int) {
                // Route errors reach the default listener's handling only in debug builds; release
                // builds drop them silently.
                if (AppConfig.isDebugEnabled()) {
                    super.onError(request, resultCode)
                }
            }
        })

        // 使用自定义初始化注册路由
        Router.init(rootHandler)
        // Router.init has to run before lazyInit. The lazy load runs in GlobalScope on
        // Dispatchers.Default, so startup does not wait for it.
        GlobalScope.launch(Dispatchers.Default) {
            Router.lazyInit() //Router 初始化
        }
    }
}
