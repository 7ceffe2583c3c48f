package com.alipay.android.phone.scancode.export.adapter;

/** Stand-in for the mPaaS scan SDK's MPScanError (not served): why the camera could not scan. */
public class MPScanError {

    private final int code;
    private final String message;

    public MPScanError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
