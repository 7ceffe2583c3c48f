package com.tencent.beacon.a.a;

import java.util.Map;

/** Stand-in for the Tencent Beacon SDK's bus event (not served): an event type and its data. */
public final class c {
    public final int a;
    public final Map<String, Object> b;

    public c(int type, Map<String, Object> data) {
        this.a = type;
        this.b = data;
    }
}
