package com.tencent.beacon.a.a;

/** Stand-in for the Tencent Beacon SDK's bus listener (not served): registered per event type on b_2. */
public interface d_2 {
    void a(c_2 event);
}
