/*
 * Hosts one WebFragment that opens on the home URL and serves as the bridge for web file-chooser
 * requests. A caller stores a ValueCallback through setFilePathCallback, then calls one of the
 * permission methods, which starts either the camera or the gallery picker. onActivityResult hands
 * the chosen Uri back through that same callback. Every outcome, whether granted, denied or
 * cancelled, answers the stored callback and then clears it, so the next request starts from null.
 * URLs in intent data, at launch or via onNewIntent, load into the same fragment, and the back key
 * goes to the fragment before a two-press exit.
 */
package com.selbelia.ils.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.webkit.ValueCallback
import androidx.core.os.bundleOf
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade
import com.selbelia.ils.common.helper.PermissionHelper
import com.selbelia.ils.common.helper.SanyPaths
import com.selbelia.ils.common.utils.StatusBarUtil
import com.selbelia.ils.common.utils.ext.getColor
import com.selbelia.ils.common.utils.ext.contentView
import com.selbelia.ils.constants.JsReqCode
import com.selbelia.ils.constants.LocalApp
import com.selbelia.ils.home.R
import com.selbelia.ils.home.databinding.WebActivityBinding
import com.selbelia.ils.ui.fragment.WebFragment
import com.selbelia.ils.upgrade.UpgradeService
import java.io.File

/**
 * WebActivity
 *
 * 通过 WebFragment 承载 URL 显示。
 *
 */
class WebActivity : BaseActivity<WebActivityBinding>() {

    /**
     * Elapsed-realtime timestamp of the last back press that showed the exit hint; it starts at
     * zero, so the first press compares against zero and shows the hint.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Capture target chosen before the camera starts; onActivityResult reports this field for
     * CODE_FIRST instead of reading the result intent.
     */
    var imageUri: Uri? = null
    /**
     * Pending chooser callback; each request must receive one value, an array or null, which is
     * why every branch below calls it and then sets it to null.
     */
    private var fileCallback: ValueCallback<Array<Uri?>>? = null

    /**
     * Lazy, so the instance added in initViews is the same one that handleIntentUrl and
     * onBackPressed later call.
     */
    private val webFragment by lazy { WebFragment() }

    private val mMPUpgrade by lazy { MPUpgrade() }

    override fun applyStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getColor(R.color.c_386BD7))
    }

    override fun initViews() {
        webFragment.apply {
            // Arguments are set before the fragment is added, so it has the home URL and the
            // useSystemWeb flag when it starts.
            arguments = bundleOf(
                "url" to LocalApp.URL_HOME,
                "useSystemWeb" to true
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.container, this)
                .commit()
        }
    }

    /**
     * Must be called before requestStoragePermission or requestCameraPermission; a second call
     * replaces an unanswered callback without calling it.
     */
    fun setFilePathCallback(callback: ValueCallback<Array<Uri?>>?) {
        this.fileCallback = callback
    }

    /**
     * Checks for a new version only once the user has agreed to privacy terms and framework init
     * succeeded; otherwise it does nothing.
     */
    private fun checkUpgrade() {
        val context = Utils.getApp()
        if (QuinoxlessPrivacyUtil.isUserAgreed(context)) {
            if (QuinoxlessFramework.initSuccess()) {
                UpgradeService.checkNewVersion()
            }
        }
    }

    // Loads the URL carried by the intent's data into the web fragment.
    private fun handleIntentUrl(intent: Intent?) {
        if (intent == null) {
            return
        }

        // A null data string skips the block, and an empty one returns from the whole method, so
        // no load is queued.
        intent.data?.toString()?.let { url ->
            if (url.isEmpty()) {
                return
            }
            // The load is posted with a 1000 ms delay on the content view, so it runs on the main
            // thread after the fragment transaction committed in initViews, which is asynchronous;
            // each intent queues its own load.
            contentView.postDelayed({
                webFragment.loadUrl(url)
            }, 1000)
        }
    }

    override fun initData() {
        super.initData()
        // The launch URL is handled before the version check starts.
        handleIntentUrl(intent)
        checkUpgrade()
    }

    /**
     * Gallery path: asks for READ_EXTERNAL_STORAGE, requests again after the rationale, and on
     * success picks from external images under CODE_SECOND; any denial ends the chooser request
     * with null.
     */
    fun requestStoragePermission() {
        // 申请权限

        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .rationale { activity, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.SingleCallback {
                override fun callback(
                    allGranted: Boolean,
                    granted: MutableList<String>,
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    LogUtils.d(allGranted, granted, deniedForever, denied)
                    if (allGranted) {
                        // 申请成功
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        this@WebActivity.startActivityForResult(intent, JsReqCode.CODE_SECOND)
                    } else if (deniedForever.isNotEmpty()) {
                        // 权限被永久拒绝
                        PermissionHelper.showDeniedForeverDialog(this@WebActivity, deniedForever)
                        // After a permanent denial the dialog is shown, and the callback still
                        // gets null so the page is not left waiting.
                        this@WebActivity.fileCallback?.onReceiveValue(null)
                        this@WebActivity.fileCallback = null
                    } else {
                        // 权限被拒绝
                        ActivityUtils.getActivityByContext(this@WebActivity)
                        this@WebActivity.fileCallback?.onReceiveValue(null)
                        this@WebActivity.fileCallback = null
                    }
                }

            })
            .request()
    }

    /**
     * Mirrors requestStoragePermission but asks for the camera group and starts a capture under
     * CODE_FIRST.
     */
    internal fun requestCameraPermission() {

        // 申请权限
        PermissionUtils.permission(PermissionConstants.CAMERA)
            .rationale { activity, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.SingleCallback {
                override fun callback(
                    allGranted: Boolean,
                    granted: MutableList<String>,
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    LogUtils.d(allGranted, granted, deniedForever, denied)
                    if (allGranted) {
                        // 申请成功
                        imageUri = UriUtils.file2Uri(File(SanyPaths.sysCapturePath))
                        val intent = IntentUtils.getCaptureIntent(imageUri)
                        this@WebActivity.startActivityForResult(intent, JsReqCode.CODE_FIRST)
                    } else if (deniedForever.isNotEmpty()) {
                        // 权限被永久拒绝
                        PermissionHelper.showDeniedForeverDialog(this@WebActivity, deniedForever)
                        this@WebActivity.fileCallback?.onReceiveValue(null)
                        this@WebActivity.fileCallback = null
                    } else {
                        // 权限被拒绝
                        ActivityUtils.getActivityByContext(this@WebActivity)
                        this@WebActivity.fileCallback?.onReceiveValue(null)
                        this@WebActivity.fileCallback = null
                    }
                }

            })
            .request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtils.i("[NAIPIQ]onGetResult: requestCode = $requestCode  resultCode=$resultCode")

        // Only RESULT_OK yields a Uri; for example, leaving the camera without a photo gives
        // RESULT_CANCELED and the callback receives null.
        if (resultCode == Activity.RESULT_OK) {
            // CODE_FIRST uses the stored imageUri; CODE_SECOND uses data.data, which may itself be
            // null and is then passed as arrayOf(null); any other code answers null.
            val resultUri: Uri? = when (requestCode) {
                JsReqCode.CODE_FIRST -> imageUri
                JsReqCode.CODE_SECOND -> {
                    if (data == null) {
                        fileCallback?.onReceiveValue(null)
                        fileCallback = null
                        // The early returns clear the callback themselves because they skip the
                        // shared clearing at the end.
                        return
                    }
                    data.data
                }
                else -> {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                    return
                }
            }

            fileCallback?.onReceiveValue(arrayOf(resultUri))
        } else {
            fileCallback?.onReceiveValue(null)
        }

        // Shared clearing for the OK and non-OK paths, so each request answers once.
        fileCallback = null

    }

    override fun onBackPressed() {
        // The fragment handles back first; true means it consumed the press, and the activity does
        // nothing more.
        if (webFragment.onBackPressed()) {
            return
        } else {
            // 定义双击返回键的时间间隔（毫秒）
            val doubleClickInterval = 1000L

            // 获取当前时间
            val currentTime = SystemClock.elapsedRealtime()

            // 检查是否在双击间隔内
            if (currentTime - lastBackPressTime > doubleClickInterval) {
                // 提示用户再点一次
                ToastUtils.showShort("再点一次退出应用")
                // Each hint restarts the window: presses at 5000 and 5600 ms exit (600 ≤ 1000),
                // while presses at 5000 and 6200 ms show the hint again and move the timestamp to
                // 6200.
                lastBackPressTime = currentTime
            } else {
                // 用户在短时间内连续点击，退出应用
                super.onBackPressed()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A URL sent to the existing instance loads the same way as at launch, including the
        // one-second delay.
        handleIntentUrl(intent)
    }
}
