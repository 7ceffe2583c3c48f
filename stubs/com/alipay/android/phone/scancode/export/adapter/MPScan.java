package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanRequest;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mPaaS scan SDK's MPScan (not served): opens MPScanActivity, the stand-in scan screen. */
public class MPScan {

    static final String EXTRA_ID = "mpscan_id";

    // request and callback of each opened scan screen, by id
    static final Map<Integer, Object[]> PENDING = new HashMap<>();
    private static int nextId;

    public static void startMPaasScanFullScreenActivity(Activity activity, ScanRequest request,
                                                        MPScanCallbackAdapter callback) {
        if (activity == null) {
            return;
        }
        int id;
        synchronized (PENDING) {
            id = ++nextId;
            PENDING.put(id, new Object[]{request, callback});
        }
        activity.startActivity(new Intent(activity, MPScanActivity.class).putExtra(EXTRA_ID, id));
    }
}
