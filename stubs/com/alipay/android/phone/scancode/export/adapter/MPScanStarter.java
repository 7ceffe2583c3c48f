package com.alipay.android.phone.scancode.export.adapter;

/** Stand-in for the mPaaS scan SDK's MPScanStarter (not served): handed to onScanFinish; the app uses none of it. */
public class MPScanStarter {

    MPScanStarter() {
    }
}
