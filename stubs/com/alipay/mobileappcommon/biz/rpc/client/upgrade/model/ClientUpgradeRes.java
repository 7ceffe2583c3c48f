package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;

/** Stand-in for the mPaaS upgrade SDK's ClientUpgradeRes (not served): the release server's answer for this client. */
public class ClientUpgradeRes implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 201 no new version; 202 upgrade, 203/206 forced, 204 upgrade. */
    public int resultStatus;
    public String newestVersion;
    public String upgradeVersion;
    public String downloadURL;
    /** Package size in bytes, 0 when unknown. */
    public long fileSize;
    public String guideMemo;
}
