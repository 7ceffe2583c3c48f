package com.alipay.android.phone.scancode.export.adapter;

import android.content.Context;

/** Stand-in for the mPaaS scan SDK's MPScanCallbackAdapter (not served): what the scan screen reports; defaults do nothing. */
public abstract class MPScanCallbackAdapter {

    /** A code was decoded; context is the scan screen. True when the result was taken. */
    public boolean onScanFinish(Context context, MPScanResult result, MPScanStarter starter) {
        return false;
    }

    public boolean onScanCancel(Context context) {
        return false;
    }

    public boolean onScanError(Context context, MPScanError error) {
        return false;
    }
}
