package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;

import com.alipay.android.phone.scancode.export.ScanRequest;

/** Stand-in for the mPaaS scan SDK's MPScanStarter (not served): opens a new scan screen with the same request and callback. */
public class MPScanStarter {

    private final Activity activity;
    private final ScanRequest request;
    private final MPScanCallbackAdapter callback;

    MPScanStarter(Activity activity, ScanRequest request, MPScanCallbackAdapter callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    public void startScan() {
        MPScan.startMPaasScanFullScreenActivity(activity, request, callback);
    }
}
