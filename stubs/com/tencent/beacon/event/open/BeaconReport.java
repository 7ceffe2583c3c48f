package com.tencent.beacon.event.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.a.a.b;
import com.tencent.beacon.a.a.c;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Beacon SDK's BeaconReport (not served): keeps the start settings and
 * posts each reported event on the SDK's event bus b instead of uploading it.
 */
public final class BeaconReport {
    /** Bus event type of a reported event; listen with b.a().a(EVENT_TYPE_REPORT, listener). */
    public static final int EVENT_TYPE_REPORT = 20;

    private static final String TAG = "beacon";
    private static final BeaconReport INSTANCE = new BeaconReport();

    private volatile String appKey;
    private volatile BeaconConfig config;
    private volatile String userID;
    private volatile String appVersion;
    private volatile String model;
    private volatile boolean logAble;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.config = config;
        if (logAble) {
            Log.d(TAG, "start appKey=" + appKey);
        }
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    /**
     * Posts the event (code, params, app key and the common fields) on the bus; it is delivered
     * on the SDK's executor thread. Returns false for an event without a code, which is dropped.
     */
    public boolean report(BeaconEvent event) {
        if (event == null || TextUtils.isEmpty(event.getCode())) {
            Log.w(TAG, "report dropped: event without code");
            return false;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("code", event.getCode());
        data.put("params", event.getParams());
        // 事件未指定 appKey 时用 start 时的
        data.put("appKey", event.getAppKey() != null ? event.getAppKey() : appKey);
        data.put("userID", userID);
        data.put("appVersion", appVersion);
        data.put("model", model);
        BeaconConfig config = this.config;
        data.put("androidID", config != null ? config.getAndroidID() : null);
        if (logAble) {
            Log.d(TAG, "report " + data);
        }
        b.a().a(new c(EVENT_TYPE_REPORT, Collections.unmodifiableMap(data)));
        return true;
    }
}
