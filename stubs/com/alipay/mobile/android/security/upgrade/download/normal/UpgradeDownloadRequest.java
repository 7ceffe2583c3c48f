package com.alipay.mobile.android.security.upgrade.download.normal;

/** Stand-in for the mPaaS upgrade SDK's UpgradeDownloadRequest (not served): what one download fetches and where to. */
public class UpgradeDownloadRequest {
    private final String downloadUrl;
    private final String filePath;
    private final String version;

    public UpgradeDownloadRequest(String downloadUrl, String filePath, String version) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.version = version;
    }
}
