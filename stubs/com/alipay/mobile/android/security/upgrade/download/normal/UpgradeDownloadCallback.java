package com.alipay.mobile.android.security.upgrade.download.normal;

/** Stand-in for the mPaaS upgrade SDK's UpgradeDownloadCallback (not served): download events, on the main thread. */
public interface UpgradeDownloadCallback {
    void onPrepare(UpgradeDownloadRequest request);

    void onLoadNotificationConfig(UpgradeDownloadRequest request);

    /** progress: percent, 0..100. */
    void onProgress(UpgradeDownloadRequest request, int progress);

    void onCancel(UpgradeDownloadRequest request);

    void onFinish(UpgradeDownloadRequest request, String filePath);

    void onFailed(UpgradeDownloadRequest request, int errorCode, String message);
}
