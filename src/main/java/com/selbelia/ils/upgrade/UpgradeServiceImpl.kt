/*
 * Runs version checks through the mPaaS check service and turns each outcome into a cached
 * UpdateInfo. That info is either handed to a caller's block or, when no block is given, drives
 * the UI with a toast or by opening UpdateActivity. Both public entry points funnel into the
 * private checkNewVersion, which builds a fresh callback capturing userClick and block and then
 * starts the check on the top activity. mUpdateInfo persists across checks so obtainUpdateInfo can
 * answer later calls from memory. Download events this object receives are relayed to every
 * registered listener in registration order.
 */
package com.selbelia.ils.upgrade

import android.app.Activity
import android.content.Intent
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.sankuai.waimai.router.annotation.RouterService
import com.selbelia.ils.common.utils.ext.launchSafely
import com.selbelia.ils.constants.KeyConstants
import com.selbelia.ils.utils.MMKVUtils
import kotlinx.coroutines.Dispatchers

/**
 * Registered with the router as a singleton for UpgradeService, so every lookup shares the cached
 * fields below.
 */
@RouterService(key = "default", singleton = true, interfaces = [UpgradeService::class])
class UpgradeServiceImpl : UpgradeService, UpgradeDownloadCallback {
    /**
     * A callback added twice is notified twice, and remove drops only one entry per call.
     */
    private val mDownloadCallbacks = mutableListOf<UpgradeDownloadCallback>()
    /**
     * Written only in showUpgradeDialog and read only by isUpdating, which reopens the update page
     * with it.
     */
    private var mLastClientUpgradeRes: ClientUpgradeRes? = null
    /**
     * Every outcome except onException and isUpdating overwrites this, and once it is non-null
     * obtainUpdateInfo returns it without starting a new check.
     */
    var mUpdateInfo: UpdateInfo? = null
    /**
     * The public check never passes a block, so its outcome always goes down the UI path rather
     * than back to a caller.
     */
    override fun checkNewVersion(userClick: Boolean) {
        checkNewVersion(userClick, null)
    }

    /**
     * Answers from the cache once a check has produced info; otherwise runs a silent check. Every
     * outcome but isUpdating calls block; an exception hands it null.
     */
    override fun obtainUpdateInfo(block: (UpdateInfo?) -> Unit) {
        mUpdateInfo?.let {
            block(it)
            return
        }
        checkNewVersion(false, block)
    }

    /**
     * Each download override relays its event unchanged to every registered listener, in the order
     * they were added.
     */
    override fun onCancel(request: UpgradeDownloadRequest?) {
        mDownloadCallbacks.forEach { it.onCancel(request) }
    }

    override fun onFailed(request: UpgradeDownloadRequest?, errCode: Int, msg: String?) {
        mDownloadCallbacks.forEach { it.onFailed(request, errCode, msg) }
    }

    override fun onFinish(request: UpgradeDownloadRequest?, file: String?) {
        mDownloadCallbacks.forEach { it.onFinish(request, file) }
    }

    override fun onLoadNotificationConfig(request: UpgradeDownloadRequest?) {
        mDownloadCallbacks.forEach { it.onLoadNotificationConfig(request) }
    }

    override fun onPrepare(request: UpgradeDownloadRequest?) {
        mDownloadCallbacks.forEach { it.onPrepare(request) }
    }

    override fun onProgress(request: UpgradeDownloadRequest?, progress: Int) {
        mDownloadCallbacks.forEach { it.onProgress(request, progress) }
    }

    fun registerDownloadCallback(callback: UpgradeDownloadCallback) {
        mDownloadCallbacks.add(callback)
    }

    fun unregisterDownloadCallback(callback: UpgradeDownloadCallback) {
        mDownloadCallbacks.remove(callback)
    }

    private fun checkNewVersion(userClick: Boolean, block: ((UpdateInfo?) -> Unit)?) {
        // Captured before the check starts and passed to the service; ActivityUtils returns null
        // when no activity is on top.
        val activity = ActivityUtils.getTopActivity()

        // The config is initialized with the application on every check, before the service is
        // fetched from it.
        AppUpdateConifg.init(Utils.getApp())
        val mpaasCheckService = AppUpdateConifg.getUpgrade()
        // A new callback per check captures this call's userClick and block; each branch below
        // chooses between answering the block and showing UI.
        val updateCallback = object : MPaaSCheckVersionService.MPaaSCheckCallBack {
            /**
             * 检测开始
             */
            override fun startCheck() {}

            /**
             * 检测出错
             *
             * @param th
             */
            override fun onException(th: Throwable?) {
                // Only the block learns of the failure; the cache keeps its previous value, and a
                // check without a block ends silently.
                block?.invoke(null)
            }

            /**
             * 数据无效
             *
             * @param activity
             * @param clientUpgradeRes
             */
            override fun dealDataInValid(activity: Activity?, clientUpgradeRes: ClientUpgradeRes?) {
                // Invalid data still replaces the cache, so a later obtainUpdateInfo returns this
                // conversion instead of checking again.
                mUpdateInfo = UpdateInfoConvert.convert(clientUpgradeRes)
                block?.invoke(mUpdateInfo)
            }

            /**
             * 标识安装包限制安装
             *
             * @param activity
             * @param clientUpgradeRes
             * @param message
             */
            override fun onLimit(
                activity: Activity?,
                clientUpgradeRes: ClientUpgradeRes?,
                message: String?
            ) {
                mUpdateInfo = UpdateInfoConvert.convert(clientUpgradeRes)
                block?.invoke(mUpdateInfo)
            }

            /**
             * 无版本更新
             *
             * @param activity
             * @param clientUpgradeRes
             */
            override fun dealHasNoNewVersion(
                activity: Activity?,
                clientUpgradeRes: ClientUpgradeRes?
            ) {
                mUpdateInfo = UpdateInfoConvert.convert(clientUpgradeRes)
                if (block != null) {
                    block(mUpdateInfo)
                    return
                }
                // With no block, the toast appears only for a user-initiated check, and a silent
                // check ends quietly.
                if (userClick) {
                    ToastUtils.showShort("已是最新版本")
                }

            }

            /**
             * 版本更新
             *
             * @param activity
             * @param clientUpgradeRes
             * @param promptDialog
             */
            override fun showUpgradeDialog(
                activity: Activity?,
                clientUpgradeRes: ClientUpgradeRes?,
                promptDialog: Boolean
            ) {
                // Stored before the block test, so even a check made for obtainUpdateInfo leaves a
                // response that isUpdating can reopen.
                mLastClientUpgradeRes = clientUpgradeRes
                mUpdateInfo = UpdateInfoConvert.convert(clientUpgradeRes)
                if (block != null) {
                    block(mUpdateInfo)
                    return
                }
                // A user-initiated check skips the cancel test and always opens the page; a silent
                // check whose upgradeVersion equals the stored cancelled version, with a status
                // outside the three listed, returns without UI.
                if (!userClick) {

                    val resultStatus = clientUpgradeRes?.resultStatus
                    // 非 204/203/206 状态下，用户已取消过该版本则不再提示
                    if (resultStatus != 204 && resultStatus != 203 &&
                        resultStatus != 206 && MMKVUtils.kv
                            .decodeString(KeyConstants.cancelUpdateVersionKey) == clientUpgradeRes?.upgradeVersion
                    ) {
                        return
                    }
                }

                val intent =
                    Intent(Utils.getApp(), UpdateActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed because the page is started from the
                // application context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(UpdateActivity.EXTRA_UPGRADE_INFO, clientUpgradeRes)
                // The update page gets STATUS_IDLE for a version still to download, and
                // STATUS_INSTALL when the package is already downloaded.
                intent.putExtra(UpdateActivity.EXTRA_STATUS, UpdateActivity.STATUS_IDLE)
                Utils.getApp().startActivity(intent)
            }

            /**
             * 安装包已下载
             *
             * @param activity
             * @param clientUpgradeRes
             * @param promptDialog
             */
            override fun alreadyDownloaded(
                activity: Activity?,
                clientUpgradeRes: ClientUpgradeRes?,
                promptDialog: Boolean
            ) {
                // Unlike showUpgradeDialog, this path has no cancel-version test and leaves
                // mLastClientUpgradeRes untouched.
                mUpdateInfo = UpdateInfoConvert.convert(clientUpgradeRes)
                if (block != null) {
                    block(mUpdateInfo)
                    return
                }
                // 打开更新页面
                val intent =
                    Intent(Utils.getApp(), UpdateActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(UpdateActivity.EXTRA_UPGRADE_INFO, clientUpgradeRes)
                intent.putExtra(UpdateActivity.EXTRA_STATUS, UpdateActivity.STATUS_INSTALL)
                Utils.getApp().startActivity(intent)
            }

            /**
             * 应用正在更新中
             *
             */
            override fun isUpdating() {
                // Dispatched onto the main dispatcher through launchSafely; nothing opens unless
                // an earlier showUpgradeDialog stored a response, which is then shown again in
                // STATUS_IDLE.
                launchSafely(Dispatchers.Main) {
                    if (mLastClientUpgradeRes != null) {
                        val intent =
                            Intent(Utils.getApp(), UpdateActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(UpdateActivity.EXTRA_UPGRADE_INFO, mLastClientUpgradeRes)
                        intent.putExtra(UpdateActivity.EXTRA_STATUS, UpdateActivity.STATUS_IDLE)
                        Utils.getApp().startActivity(intent)
                    }
                }
            }
        }
        // The callback is set before the check is started so that this check's outcome reaches it.
        mpaasCheckService.setUpgradeCallback(updateCallback)
        mpaasCheckService.checkNewVersion(activity)
    }

    companion object

}
