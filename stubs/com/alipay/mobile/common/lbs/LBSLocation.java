package com.alipay.mobile.common.lbs;

import android.location.Location;

/** Stand-in for the mPaaS LBS SDK's LBSLocation (not served): one location fix. */
public class LBSLocation {

    private final double latitude;
    private final double longitude;

    public LBSLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    LBSLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
