package com.tencent.beacon.a.a;

/** Stand-in for the Tencent Beacon SDK's bus listener (not served): registered per event type on b. */
public interface d {
    void a(c event);
}
