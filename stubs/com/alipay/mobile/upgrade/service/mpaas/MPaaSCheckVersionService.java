package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Stand-in for the mPaaS upgrade SDK's MPaaSCheckVersionService (not served): holds the check callback type. */
public interface MPaaSCheckVersionService {

    /** Outcomes of one version check, called on the main thread. */
    interface MPaaSCheckCallBack {
        void startCheck();

        void onException(Throwable th);

        void dealDataInValid(Activity activity, ClientUpgradeRes clientUpgradeRes);

        void onLimit(Activity activity, ClientUpgradeRes clientUpgradeRes, String message);

        void dealHasNoNewVersion(Activity activity, ClientUpgradeRes clientUpgradeRes);

        void showUpgradeDialog(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean promptDialog);

        void alreadyDownloaded(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean promptDialog);

        void isUpdating();
    }
}
