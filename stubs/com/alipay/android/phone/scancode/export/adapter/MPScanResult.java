package com.alipay.android.phone.scancode.export.adapter;

/** Stand-in for the mPaaS scan SDK's MPScanResult (not served): the decoded text. */
public class MPScanResult {

    private final String text;

    public MPScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
