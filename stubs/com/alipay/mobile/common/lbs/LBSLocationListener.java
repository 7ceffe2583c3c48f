package com.alipay.mobile.common.lbs;

/** Stand-in for the mPaaS LBS SDK's LBSLocationListener (not served). */
public interface LBSLocationListener {

    void onLocationUpdate(LBSLocation location);

    /** code: one of LBSLocationManagerProxy.ERROR_*. */
    void onLocationFailed(int code);
}
