package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

/** Stand-in for the mPaaS upgrade SDK's UpgradeForceExitCallback (not served): asks whether a forced upgrade exits the app. */
public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean forceMiniUpgrade, MicroApplicationContext microApplicationContext);

    void doForceExit(boolean forceMiniUpgrade, MicroApplicationContext microApplicationContext);
}
