/*
 * Hosts a web page in one of two modes chosen by fragment arguments: a plain WebView built here,
 * or an H5 page fetched asynchronously from MPNebula. Arguments are read lazily, and initView uses
 * them to either build the WebView with its retry button or prepare the H5 title bar. loadPage
 * does the actual loading, either once on first resume or whenever the fragment is shown, and the
 * H5 path attaches its view in initH5. Back presses walk the page history first, and a
 * network-error overlay is shown on main-frame failures and hidden again on retry or a new load.
 */
package com.selbelia.ils.ui.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.alipay.mobile.h5container.api.H5Page
import com.alipay.mobile.h5container.api.H5TitleBar
import com.alipay.mobile.nebula.webview.APWebView
import com.alipay.mobile.nebulacore.core.H5PageImpl
import com.alipay.mobile.nebulacore.web.H5WebChromeClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.nebula.adapter.api.MPNebula
import com.selbelia.ils.common.utils.ext.hideGone
import com.selbelia.ils.common.utils.ext.setOnSingleClickListener
import com.selbelia.ils.common.utils.ext.setPaddingTop
import com.selbelia.ils.common.utils.ext.show
import com.selbelia.ils.home.BuildConfig
import com.selbelia.ils.home.databinding.WebFragmentBinding
import com.selbelia.ils.js.JsInterface
import com.selbelia.ils.js.MyWebChromeClient
import com.selbelia.ils.ui.WebActivity
import com.selbelia.ils.ui.dialog.ImgDialog
import org.json.JSONObject

class WebFragment : BaseFragment<WebFragmentBinding>() {
    /**
     * Set only in the loadPage callback, so it stays null until MPNebula delivers a page.
     */
    private var h5Page: H5Page? = null
    /**
     * Only created on the useSystemWeb path; in H5 mode it stays null and every use is a no-op
     * safe call.
     */
    private var webView: WebView? = null
    private var h5TitleBar: H5TitleBar? = null
    private val binding get() = getBinding()

    private val url by lazy {
        arguments?.getString("url", "") ?: ""
    }
    private val isFitSystem by lazy {
        // Flags may arrive as a String or a Boolean. A String must be exactly "true" or "false";
        // anything else, such as "TRUE", falls through to getBoolean, which yields false for a
        // missing key or a String value.
        arguments?.getString("fitSystem")?.toBooleanStrictOrNull() ?: arguments?.getBoolean(
            "fitSystem"
        ) ?: false
    }
    /**
     * Forced true whenever useSystemWeb is set, so the plain WebView never gets an H5TitleBar.
     */
    private val isCustomTitle by lazy {
        (arguments?.getString("customTitle")?.toBooleanStrictOrNull() ?: arguments?.getBoolean(
            "customTitle"
        ) ?: false) || isUseSystemWeb
    }
    private val isUseSystemWeb by lazy {
        arguments?.getString("useSystemWeb")?.toBooleanStrictOrNull() ?: arguments?.getBoolean(
            "useSystemWeb"
        ) ?: false
    }
    /**
     * Chooses when loadPage runs: true means once from onFirstResume, false means each time
     * onShownChanged reports shown.
     */
    private val isLazy: Boolean by lazy {
        arguments?.getString("lazy")?.toBooleanStrictOrNull() ?: arguments?.getBoolean("lazy")
            ?: false
    }

    override fun initObservers() {
        super.initObservers()
    }

    override fun initView() {

        super.initView()
        if (isFitSystem) {
            binding?.root?.setPaddingTop(BarUtils.getStatusBarHeight())
        }

        if (isUseSystemWeb) {
            initSystemWeb()
            // Inside apply, url resolves to the WebView's current URL, not the fragment argument.
            // After a failure the current entry is the blank page, so stepping back one entry
            // returns to the page that failed.
            binding?.tvRetry?.setOnSingleClickListener {
                binding?.llNetError?.hideGone()
                webView?.apply {
                    // 判断地址是否为空白地址,如果是则不刷新
                    if (null != url && url?.contains(ABOUT_BLANK_URL) == true) {
                        goBackOrForward(-1)
                    } else {
                        reload()
                    }
                }
            }
            // Returns early so the H5 title-bar setup below never runs for the system WebView.
            return

        }
        if (!isCustomTitle) {
            h5TitleBar = H5TitleBar(context)

            // h5Page is normally still null here; initH5 sets this same title bar again once the
            // page exists.
            h5Page?.setH5TitleBar(h5TitleBar)

            // Clears the container before adding, so a second initView does not stack title bars.
            binding?.flTitleContainer?.removeAllViewsInLayout()
            binding?.flTitleContainer?.addView(h5TitleBar?.contentView)
        }
    }

    private fun loadPage() {
        if (isUseSystemWeb) {
            // Depends on initSystemWeb having run from initView; if it has not, webView is null
            // and nothing loads.
            webView?.loadUrl(url)
        } else {
            // Each call requests a new page; initH5 then replaces whatever the container held.
            MPNebula.getH5ViewAsync(activity, bundleOf("url" to url)) {
                h5Page = it
                initH5()
            }
        }
    }

    override fun onFirstResume() {
        super.onFirstResume()
        if (isLazy) {
            loadPage()
        }
    }

    override fun onShownChanged(isShown: Boolean) {
        // Runs on every show, so a non-lazy fragment reloads the page each time it becomes visible
        // again.
        if (!isLazy && isShown) {
            loadPage()
        }
    }

    private fun initH5() {
        // Guards against the callback firing with no page assigned.
        val page = h5Page ?: return
        if (!isCustomTitle) page.setH5TitleBar(h5TitleBar)

        binding?.container?.removeAllViewsInLayout()
        binding?.container?.addView(page.contentView)

        page.webView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // The cast yields null when the page is not an H5PageImpl, and the superclass receives
        // that null.
        page.webView.webChromeClient = object : H5WebChromeClient(page as? H5PageImpl) {
            override fun onReceivedTitle(view: APWebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Page titles reach the title bar through applyTitle, which ignores them in
                // custom-title mode.
                applyTitle(title)
            }

        }
    }

    private fun initSystemWeb() {
        webView = WebView(requireContext())

        webView?.apply {
            // 启用 DOM Storage
            settings.domStorageEnabled = true
            // 保存数据
            settings.databaseEnabled = true
            //允许显示网络图片
            settings.blockNetworkImage = false
            //自动加载图片
            settings.loadsImagesAutomatically = true

            settings.javaScriptEnabled = true
            //回调扫描的二维码
            JsInterface.install(this, object : JsInterface.Callback {
                // Calls a page-defined global function setScanResult, so the loaded page must
                // declare it for the result to arrive.
                override fun onScanResult(result: String) {
                    // 结果转义为 JS 字符串字面量
                    webView?.loadUrl("javascript:setScanResult(${JSONObject.quote(result)})")
                }
            })
            settings.savePassword = false
            //必须要设置该属性才可以在https页面加载http接口,否则无法访问
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            webChromeClient = object : MyWebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: WebChromeClient.FileChooserParams?
                ): Boolean {
                    // 保存文件选择回调
                    if (activity is WebActivity) {
                        (activity as WebActivity).setFilePathCallback(filePathCallback as ValueCallback<Array<Uri?>>)
                    }
                    // 显示选择对话框
                    ImgDialog(ActivityUtils.getTopActivity()).apply {
                        onCameraClick {
                            if (activity is WebActivity) {
                                (activity as WebActivity).requestCameraPermission()
                            }
                        }
                        onPictureClick {
                            if (activity is WebActivity) {
                                (activity as WebActivity).requestStoragePermission()
                            }
                        }
                        setOnCancelListener {
                            // 当对话框被取消时，清理回调
                            if (activity is WebActivity) {
                                filePathCallback.onReceiveValue(null)
                                (activity as WebActivity).setFilePathCallback(null)
                            }
                        }
                        show()
                    }
                    // Returning true means the fragment now owns filePathCallback; it is answered
                    // either through WebActivity after the permission flow or with null on cancel.
                    return true
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                }

                // 监听网络请求错误
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // 仅处理主框架错误
                    if (request?.isForMainFrame == true) {
                        try {
                            // 加载空白页面！！！
                            view?.stopLoading()
                            // Skips the case where the blank page itself fails, which would
                            // otherwise load blank again in a loop.
                            if (request?.url?.toString()?.contains(ABOUT_BLANK_URL) != true) {
                                view?.loadUrl(ABOUT_BLANK_URL)
                                showNetError()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // 监听SSL错误
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // 证书校验失败时取消加载
                    handler?.cancel()
                }
            }

            // 仅调试版通过反射开启 WebView 调试
            try {
                // The method is static, so it is invoked with a null receiver. Passing
                // BuildConfig.DEBUG means release builds pass false, and any reflection failure is
                // swallowed.
                val cls = Class.forName("android.webkit.WebView")
                val m = cls.getMethod(
                    "setWebContentsDebuggingEnabled",
                    Boolean::class.javaPrimitiveType
                )
                m?.isAccessible = true
                m?.invoke(null, BuildConfig.DEBUG)
            } catch (ignored: Exception) {
            }
        }

        // The WebView is created in code, so it has to be placed into the container here to become
        // visible.
        binding?.container?.removeAllViewsInLayout()
        binding?.container?.addView(webView)

    }

    override fun onBackPressed(): Boolean {

        if (isUseSystemWeb) {
            webView?.let { wv ->

                if (wv.canGoBack()) {

                    // 活动历史
                    val webviewHistory: WebBackForwardList = wv.copyBackForwardList()
                        ?: return false

                    // Counts backwards from zero, one step for each consecutive blank entry at the
                    // top of history. For example, with history [A, B, about:blank] and current
                    // index 2, it reaches -1 and then stops at B, so goBackOrForward(-1) lands on
                    // B and skips the blank page.
                    var steps = 0

                    // 从当前页起跳过连续的空白页
                    for (i in webviewHistory.currentIndex downTo 0) {
                        if (webviewHistory.getItemAtIndex(i).url?.contains(ABOUT_BLANK_URL) == true) {
                            binding?.llNetError?.hideGone()
                            steps--
                        } else {
                            break
                        }
                    }
                    if (steps == 0) {
                        // No blank pages sit on top, so this is an ordinary single step back.
                        wv.goBack()
                        return true
                    } else {
                        webView?.goBackOrForward(steps)
                        return true
                    }
                }
            }
        } else {
            h5Page?.webView?.let { wv ->

                if (wv.canGoBack()) {
                    // In H5 mode the back press is consumed only while the page has history;
                    // otherwise it falls through to false.
                    wv.goBack()
                    return true
                }
            }
        }

        // false lets the host handle the back press, for example by closing the screen.
        return false
    }

    private fun logInfo(any: Any?) {
        // A null argument is logged as the text "null".
        MPLogger.info("WebFragment", any.toString())
    }

    private fun applyTitle(title: String?) {
        if (!isCustomTitle) {
            h5TitleBar?.setTitle(title)
        }
    }

    /**
     * Made visible here and hidden again by retry, by loadUrl, or by going back over a blank page.
     */
    private fun showNetError() {
        binding?.llNetError?.show()
    }

    /**
     * A null url does nothing. In H5 mode the overlay is hidden but no page is loaded, since only
     * the system WebView is driven here.
     */
    fun loadUrl(url: String? = null) {
        if (url == null) {
            return
        }
        binding?.llNetError?.hideGone()
        if (isUseSystemWeb) {
            webView?.loadUrl(url)
        }
    }

    companion object {

        /**
         * Used as the error placeholder page and as the marker for skipping history entries on
         * retry and back.
         */
        private const val ABOUT_BLANK_URL: String = "about:blank"

    }
}
