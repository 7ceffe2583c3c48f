/*
 * Shows page loading progress on an optional ProgressBar and replaces the page's JavaScript alert
 * with a two-button HintDialog shown on the topmost activity. The left button cancels the alert's
 * JsResult and the right button confirms it, while any dismissal of the dialog also calls cancel.
 * Prompt and before-unload events go straight to the base WebChromeClient.
 */
package com.selbelia.ils.js

import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.selbelia.ils.common.widget.HintDialog

open class MyWebChromeClient(progressBar:ProgressBar?=null) :  WebChromeClient(){
    private val TAG: String = "MyWebChromeClient"

    //声明进度条
    private var progressBar:ProgressBar? = progressBar
    var fragment : Fragment?=null

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onProgressChanged(webview: WebView, progress: Int) {
        super.onProgressChanged(webview, progress)
        if (progressBar==null){
            return
        }
        // progress is the WebView's 0 to 100 value, passed unchanged to the bar; with no bar set,
        // only the base call runs.
        progressBar?.apply {
            setProgress(progress)
        }
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean { //重写  onJsAlert 才能弹出自己的提示框
        // The dialog is attached to ActivityUtils.getTopActivity(), not to the WebView's own
        // context.
        val dialog = HintDialog(ActivityUtils.getTopActivity())
        dialog.setTitle(message)
        dialog.setLeftText("取消")
        dialog.setRightText("确定")
        dialog.onLeftClick {
            it.dismiss()
            result.cancel()
        }
        dialog.onRightClick {
            it.dismiss()
            result.confirm()
        }
        // Back key, outside taps and the buttons' own dismiss calls all end here, so the result
        // always gets a cancel call.
        dialog.setOnDismissListener {
            cancelOnDismiss(result, it)
        }
        dialog.show()
        // Returning true tells the WebView that this client handles the alert, so its default
        // dialog is not shown.
        return true
    }

    private fun cancelOnDismiss(result: JsResult, di: DialogInterface) {
        result.cancel()
    }

}
