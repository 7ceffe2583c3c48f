/*
 * Bridges a WebView's JavaScript to native features: QR and barcode scanning, a one-shot location
 * lookup, Gaode navigation, and binding or unbinding a user id for push, logging and sync
 * services. install is the entry point; it creates one instance per WebView, enables JavaScript
 * and exposes the annotated methods to the page. Scan results go back through the Callback held by
 * the instance. Location results are pushed into the page by evaluating a JavaScript function on
 * the stored WebView. logout relies on the id that bind saved in MMKV to know which user to unbind
 * from push.
 */
package com.selbelia.ils.js

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter
import com.alipay.android.phone.scancode.export.adapter.MPScanError
import com.alipay.android.phone.scancode.export.adapter.MPScanResult
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter
import com.alipay.mobile.common.lbs.LBSLocation
import com.alipay.mobile.common.lbs.LBSLocationListener
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.mpaas.mas.adapter.api.MPDiagnose
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mss.adapter.api.MPSync
import com.selbelia.ils.common.helper.PermissionHelper
import com.selbelia.ils.service.ForegroundService
import com.selbelia.ils.service.PushService
import com.selbelia.ils.statistic.StatisticUtil
import com.selbelia.ils.utils.GaodeUtils
import com.selbelia.ils.utils.MMKVUtils

open class JsInterface {

    /**
     * Set only by install; finish and the location result do nothing while it is null.
     */
    private var webView: WebView? = null
    /**
     * Receives scan results; install sets it and replaceCallback can swap it later.
     */
    var callback: Callback? = null

    companion object {
        const val TAG = "JsInterface"
        /**
         * JavaScript reaches the bridge methods as members of a global object with this name, for
         * example Android.scanQrCode().
         */
        const val JS_INTERFACE_NAME = "Android"

        @SuppressLint("SetJavaScriptEnabled")
        fun install(webView: WebView, callback: Callback) {
            val ji = JsInterface()
            ji.replaceCallback(callback)
            webView.settings.javaScriptEnabled = true
            webView.settings.savePassword = false
            ji.webView = webView
            // Only methods marked @JavascriptInterface are callable from the page.
            webView.addJavascriptInterface(ji, JS_INTERFACE_NAME)
        }
    }

    fun replaceCallback(callback: Callback) {
        this.callback = callback
    }

    @JavascriptInterface
    fun finish() {
        // Bridge methods are invoked on a WebView background thread, so closing the Activity is
        // posted to the UI thread; nothing happens if the WebView's context is not an Activity.
        webView?.post { (webView?.context as? Activity)?.finish() }
    }

    @JavascriptInterface
    fun getLoginData(): String {
        return ""
    }

    @JavascriptInterface
    fun getOpenType(): String {
        // Always returns the same constant string.
        return "-1"
    }

    @JavascriptInterface
    fun scanQrCode() {
        // Configures a full-screen scanner that recognizes both QR codes and barcodes, with torch
        // button labels, a translucent status bar and album import enabled.
        val scanRequest = ScanRequest()
        scanRequest.scanType = ScanRequest.ScanType.QRCODE
        scanRequest.openTorchText = "打开手电筒"
        scanRequest.closeTorchText = "关闭手电筒"
        scanRequest.setViewText(" ")
        scanRequest.setRecognizeType(
            ScanRequest.RecognizeType.QR_CODE,
            ScanRequest.RecognizeType.BAR_CODE
        )
        scanRequest.isTranslucentStatusBar = true
        scanRequest.isNotSupportAlbum = false

        // The scanner is launched from whichever Activity is on top, not from the WebView's own
        // context.
        MPScan.startMPaasScanFullScreenActivity(
            ActivityUtils.getTopActivity(),
            scanRequest,
            object : MPScanCallbackAdapter() {
                override fun onScanFinish(
                    context: Context,
                    mpScanResult: MPScanResult,
                    mpScanStarter: MPScanStarter
                ): Boolean {
                    MPLogger.info(
                        "ScanServiceImpl",
                        "[NAIPIQ]onScanFinish: =" + mpScanResult.text
                    )
                    // A null scan text is treated as empty, so an image without a readable code
                    // shows a toast instead of reaching the callback.
                    val qrCode = mpScanResult.text ?: ""

                    if (qrCode.isEmpty()) {
                        ToastUtils.showShort("照片中未识别到二维码")
                        return false
                    }
                    // Only a non-empty code is delivered, after which the scanner Activity is
                    // closed.
                    callback?.onScanResult(qrCode)
                    (context as Activity).finish()

                    return true
                }

                override fun onScanCancel(mpContext: Context?): Boolean {
                    return super.onScanCancel(mpContext)
                }

                override fun onScanError(mpContext: Context?, scanError: MPScanError?): Boolean {
                    // Any scan error is reported to the user as a camera permission or device
                    // problem before the default handling runs.
                    ToastUtils.showShort("无法开启摄像头，请检查应用是否有访问摄像头的权限，或重启设备后重试")
                    return super.onScanError(mpContext, scanError)
                }

            })
    }


    /**
     * Requests fine location permission and, once it is granted, pushes one coordinate pair into
     * the page; the page gets no return value and must define getNativeCoordinateSucc to receive
     * it.
     */
    @JavascriptInterface
    fun getNativeCoordinate() {

        //动态申请权限
        callBackLocation()

    }

    /**
     * 动态权限申请
     */
    private fun callBackLocation() {
        // The top Activity is captured first so the forever-denied dialog can be shown on it;
        // without one, nothing is requested and the page never hears back.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // The rationale step continues the request at once rather than showing an explanation
        // first.
        PermissionUtils
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .rationale { activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest ->
                //激活正常的权限申请流程
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.SingleCallback {
                override fun callback(
                    isAllGranted: Boolean,
                    granted: List<String>,
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    LogUtils.d(isAllGranted, granted, deniedForever, denied)
                    // When permission is granted, a listener is registered that removes itself
                    // after the first update or failure, which makes this a one-shot lookup.
                    if (isAllGranted) {
                        //启动定位监听
                        LBSLocationManagerProxy.getInstance().requestLocationUpdates(
                            Utils.getApp(),
                            object : LBSLocationListener {
                                //通过onLocationFailed判断失败原因
                                override fun onLocationFailed(errorCode: Int) {
                                    //每次定位返回的int错误码，通过此错误码可以更好的排查定位失败的问题
                                    MPLogger.error("JsInterface", "onLocationFailed" + errorCode)
                                    // A failure is only logged, so the page gets no callback for a
                                    // failed lookup.
                                    LBSLocationManagerProxy.getInstance()
                                        .removeUpdates(Utils.getApp(), this)
                                }

                                override fun onLocationUpdate(lbsLocation: LBSLocation) {
                                    //移除监听
                                    LBSLocationManagerProxy.getInstance()
                                        .removeUpdates(Utils.getApp(), this)
                                    // The page receives longitude first, then latitude, e.g.
                                    // getNativeCoordinateSucc(120.1,30.2); the result of the
                                    // evaluation is ignored.
                                    webView?.evaluateJavascript(
                                        "javascript:getNativeCoordinateSucc(" + lbsLocation.longitude + "," + lbsLocation.latitude + ")",
                                        object : ValueCallback<String> {
                                            override fun onReceiveValue(value: String?) {
                                            }
                                        }
                                    )
                                }
                            })
                        //启动定位
                        LBSLocationManagerProxy.getInstance().getLastKnownLocation(Utils.getApp())
                        return
                    }

                    //如果永久拒绝了，这里可以做出一些操作
                    if (!deniedForever.isEmpty()) {
                        // Only permanent denial shows a dialog; an ordinary denial ends without
                        // feedback.
                        PermissionHelper.showDeniedForeverDialog(topActivity, deniedForever)
                    }
                }
            })
            .request()
    }


    @JavascriptInterface
    fun startNavGaoDe(lat: String, lon: String) {
        MPLogger.debug("JsInterface", "进行导航lat==${lat},lon == $lon")
        // The foreground service is started before handing off to Gaode navigation, and the
        // coordinates are passed through as the strings received from the page.
        val context: Context = Utils.getApp()
        //启动前台服务
        ForegroundService.start(context)
        //高德地图启动导航
        GaodeUtils.navigateTo(destLat = lat, destLng = lon)
    }

    /**
     * 通过这个方法推送userid
     */
    @JavascriptInterface
    fun bind(userId: String) {
        MPLogger.debug("JsInterface", "MPPush bind userId:$userId")
        // The id is saved and given to statistics before any consent check, so logout can find it
        // later even if push binding was skipped.
        MMKVUtils.setUserId(userId)
        StatisticUtil.setBeaconUserId(userId)
        // Push, logging and sync registration happen only after the user has accepted the privacy
        // terms and the mPaaS framework has started.
        if (QuinoxlessPrivacyUtil.isUserAgreed(Utils.getApp())) {
            if (QuinoxlessFramework.initSuccess()) {
                // Any exception from these SDK calls is logged and swallowed, so the page's call
                // never fails.
                try {
                    PushService.bind(userId)
                    // 设置accountId给info日志
                    MPLogger.setUserId(userId)
                    // An empty id clears the sync user info instead of registering it.
                    if (userId.isEmpty()) {
                        MPSync.clearUserInfo()
                    } else {
                        MPSync.updateUserInfo(userId)
                        //日志应用级注册
                        MPLogger.reportUserLogin(userId)
                        MPDiagnose.initSyncChannel(ActivityUtils.getTopActivity())
                    }
                } catch (e: Exception) {
                    MPLogger.error(TAG, "bind: $e")
                }
            }
        }
    }

    /**
     * 退出登录的时候，取消userid
     */
    @JavascriptInterface
    fun logout() {
        StatisticUtil.setBeaconUserId("")
        // The id stored by bind decides whether to unbind from push; when nothing is stored, only
        // the statistics id and the SDK user state are cleared.
        val userId = MMKVUtils.getUserId()
        if (userId.isNotEmpty()) {
            MPLogger.debug("JsInterface", "MPPush unbind userId:$userId")
            PushService.unBind(userId)
            MMKVUtils.setUserId("")
        }
        // SDK user state is cleared under the same consent and initialization checks that bind
        // uses.
        if (QuinoxlessPrivacyUtil.isUserAgreed(Utils.getApp())) {
            if (QuinoxlessFramework.initSuccess()) {
                try {
                    MPLogger.setUserId(null)
                    MPSync.clearUserInfo()
                } catch (e: Exception) {
                    MPLogger.error(TAG, "logout: $e")
                }
            }
        }

    }

    /**
     * Implemented by the host to receive a non-empty scanned code.
     */
    interface Callback {
        fun onScanResult(qrCode: String)
    }


}
