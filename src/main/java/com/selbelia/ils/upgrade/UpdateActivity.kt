/*
 * Shows an upgrade dialog screen for a ClientUpgradeRes that arrives in the launching or a later
 * intent, together with an optional status value. handleIntent fills in the version, memo text,
 * close button and button label. The submit button then does one of three things: it starts a
 * download through the router's UpgradeServiceImpl, asks for install permission and installs, or
 * does nothing while a download runs. A download callback built in initData is registered with
 * that same service and moves status between IDLE, DOWNLOADING and INSTALL as events arrive;
 * onDestroy unregisters it. Back presses are ignored while the close button shows; otherwise two
 * quick presses exit the app.
 */
package com.selbelia.ils.upgrade

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.sankuai.waimai.router.Router
import com.selbelia.ils.common.permission.PermissionUtils
import com.selbelia.ils.common.utils.ext.dp
import com.selbelia.ils.common.utils.ext.hideGone
import com.selbelia.ils.common.utils.ext.setOnSingleClickListener
import com.selbelia.ils.common.utils.ext.show
import com.selbelia.ils.constants.KeyConstants
import com.selbelia.ils.home.databinding.UpgradeDialogUpdateBinding
import com.selbelia.ils.ui.BaseActivity
import com.selbelia.ils.utils.MMKVUtils

class UpdateActivity : BaseActivity<UpgradeDialogUpdateBinding>() {
    companion object {
        const val EXTRA_UPGRADE_INFO = "upgradeInfo"
        /**
         * Carries one of the STATUS_ values. When it is absent, handleIntent keeps the current
         * status, so a first launch without it stays at STATUS_INVALID, which shows 立即升级 and
         * downloads on tap just like IDLE.
         */
        const val EXTRA_STATUS = "STATUS"

        const val STATUS_INVALID = -1
        const val STATUS_IDLE = 0
        const val STATUS_DOWNLOADING = 1
        const val STATUS_INSTALL = 2
    }

    /**
     * 返回键点击时间，判断退出应用的双键操作
     */
    private var lastBackPressTime = 0L

    /**
     * 升级信息
     */
    private var upgradeRes: ClientUpgradeRes? = null
    /**
     * Built and registered in initData and unregistered in onDestroy; while still null, onDestroy
     * skips unregistering.
     */
    private var downloadCallback: UpgradeDownloadCallback? = null

    /**
     * 当前界面的状态，默认值{@link STATUS_INVALID},在{@link initData}中进行初始化
     */
    private var status = STATUS_INVALID
    private val binding get() = getBinding()

    private fun handleIntent(intent: Intent) {
        val upgradeInfo = intent.getSerializableExtra(EXTRA_UPGRADE_INFO)
        val newStatus = intent.getIntExtra(EXTRA_STATUS, status)
        if (upgradeInfo == null || upgradeInfo !is ClientUpgradeRes) {
            return
        }
        // Example: a new intent with the same upgradeVersion and no status extra gives newStatus
        // equal to status, so the views are not filled again.
        if (status == newStatus && upgradeRes != null && upgradeRes?.upgradeVersion == upgradeInfo.upgradeVersion) {
            //都没有变化
            return
        }

        status = newStatus
        upgradeRes = upgradeInfo
        setVersionText("V${upgradeInfo.upgradeVersion}")
        setContentText(upgradeInfo.guideMemo.toString())
        // resultStatus 为 203、206 时隐藏关闭按钮
        val show = upgradeInfo.resultStatus != 203
                && upgradeInfo.resultStatus != 206
        setCloseVisible(show)

        setButtonText(
            when (status) {
                STATUS_DOWNLOADING -> "下载中..."
                STATUS_INSTALL -> "安装"
                else -> "立即升级"
            }
        )
    }

    override fun initViews() {
        super.initViews()
        window?.attributes?.let {
            it.width = ScreenUtils.getScreenHeight() - 80.dp
            window?.attributes = it
        }
        setSubmitListener {
            // Without a valid upgrade response from an intent, taps do nothing.
            upgradeRes ?: return@setSubmitListener
            when (status) {
                STATUS_DOWNLOADING -> {
                    //正在下载中，不处理
                }
                STATUS_INSTALL -> {
                    PermissionUtils.requestPermissions(
                        this,
                        true,
                        {
                            // The result is compared to true, so a null or false result skips
                            // installing.
                            if (it == true) {
                                AppUpdateConifg.getUpgrade().installApk(upgradeRes!!)
                            }
                        },
                        Manifest.permission.REQUEST_INSTALL_PACKAGES
                    )
                }
                else -> {
                    startDownload()
                }
            }
        }
        binding?.ivClose.setOnSingleClickListener {
            upgradeRes ?: return@setOnSingleClickListener
            // Only an idle screen with resultStatus 202 records the skipped version; closing
            // during a download, at the install step or for other result statuses just finishes.
            if (status == STATUS_IDLE && upgradeRes?.resultStatus == 202) {
                //保存当前升级用户忽略的版本号
                MMKVUtils.kv.encode(
                    KeyConstants.cancelUpdateVersionKey,
                    upgradeRes?.upgradeVersion
                )
            }
            finish()
        }
    }


    fun setCloseVisible(visible: Boolean = true) {
        binding?.ivClose?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        upgradeRes ?: return
        // Status changes before the download is requested, so further taps fall into the
        // DOWNLOADING branch and are ignored.
        status = STATUS_DOWNLOADING
        setButtonText("下载中...")
        val service = Router.getService(UpgradeService::class.java, "default")
        if (service is UpgradeServiceImpl) {
            AppUpdateConifg.getUpgrade().update(upgradeRes!!, service)
        }
    }

    fun setSubmitListener(callback: () -> Unit) {
        binding?.flBtn.setOnSingleClickListener {
            callback.invoke()
        }
    }

    fun updateProgress(progress: Int) {
        setButtonText("下载中... $progress%")
        binding?.pb?.progress = progress
        binding?.pb.show()
    }

    fun setButtonText(text: String = "立即升级") {
        // The progress bar is hidden on every label change; updateProgress shows it again after
        // calling this, so that order must stay.
        binding?.pb.hideGone()
        binding?.tvBtn?.text = text
    }

    fun setVersionText(text: String) {
        binding?.tvVer?.text = text
    }

    fun setContentText(content: String) {
        binding?.tvContent?.text = content
    }

    override fun applyStatusBar() {
    }

    override fun onBackPressed() {
        // While the close button is visible, back does nothing and the user must tap close. Only
        // when it is hidden (resultStatus 203 or 206) does back lead toward exiting.
        if (binding?.ivClose?.visibility != View.GONE) {
            return
        }
        val time = SystemClock.elapsedRealtime()
        // Example: presses at 5000 ms and 5600 ms differ by 600, so the app exits; presses at 5000
        // ms and 6200 ms show the toast again, and 6200 becomes the new reference.
        if (time - lastBackPressTime > 1000) {
            ToastUtils.showShort("再点一次退出应用")
            lastBackPressTime = time
        } else {
            AppUtils.exitApp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (downloadCallback != null) {
            // Uses the same router lookup as registration, so the callback that updates this
            // screen's views is detached from the service once the activity is destroyed.
            val service = Router.getService(UpgradeService::class.java, "default")
            if (service is UpgradeServiceImpl) {
                service.unregisterDownloadCallback(downloadCallback!!)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun initData() {
        super.initData()
        // Runs before the callback is registered, so the first status and labels come from the
        // intent and later download events override them.
        handleIntent(intent)
        // Progress puts the screen in DOWNLOADING and finish puts it in INSTALL, so the next tap
        // installs instead of downloading; a failed or cancelled download goes back to IDLE, so
        // the next tap downloads again.
        downloadCallback = object : UpgradeDownloadCallback {
            override fun onPrepare(request: UpgradeDownloadRequest?) {
            }

            override fun onLoadNotificationConfig(request: UpgradeDownloadRequest?) {
            }

            override fun onProgress(request: UpgradeDownloadRequest?, progress: Int) {
                status = STATUS_DOWNLOADING
                updateProgress(progress)
            }

            override fun onCancel(request: UpgradeDownloadRequest?) {
                status = STATUS_IDLE
                setButtonText()
            }

            override fun onFinish(request: UpgradeDownloadRequest?, filePath: String?) {
                status = STATUS_INSTALL
                setButtonText("安装")
            }

            override fun onFailed(
                request: UpgradeDownloadRequest?,
                errorCode: Int,
                message: String?
            ) {
                status = STATUS_IDLE
                setButtonText()
            }
        }
        val service = Router.getService(UpgradeService::class.java, "default")
        if (service is UpgradeServiceImpl) {
            service.registerDownloadCallback(downloadCallback!!)
        }
    }
}
