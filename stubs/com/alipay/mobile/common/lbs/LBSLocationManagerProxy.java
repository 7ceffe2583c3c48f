package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the mPaaS LBS SDK's LBSLocationManagerProxy (not served): hands on to Android's LocationManager. */
public class LBSLocationManagerProxy {

    /** No location provider (GPS / network) is enabled. */
    public static final int ERROR_NO_PROVIDER = 12;
    /** The location permission is missing. */
    public static final int ERROR_NO_PERMISSION = 13;

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long MIN_TIME_MS = 1000;

    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    private final Map<LBSLocationListener, Relay> relays = new LinkedHashMap<>();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(Context context, LBSLocationListener listener) {
        LocationManager lm = manager(context);
        removeUpdates(context, listener);
        Relay relay = new Relay(listener);
        boolean any = false;
        try {
            for (String provider : PROVIDERS) {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, MIN_TIME_MS, 0f, relay, Looper.getMainLooper());
                    any = true;
                }
            }
        } catch (SecurityException e) {
            lm.removeUpdates(relay);
            listener.onLocationFailed(ERROR_NO_PERMISSION);
            return;
        }
        if (!any) {
            listener.onLocationFailed(ERROR_NO_PROVIDER);
            return;
        }
        synchronized (relays) {
            relays.put(listener, relay);
        }
    }

    /** The newest last known fix of the enabled providers, also handed to the registered listeners (on the main looper). */
    public LBSLocation getLastKnownLocation(Context context) {
        LocationManager lm = manager(context);
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                Location l = lm.isProviderEnabled(provider) ? lm.getLastKnownLocation(provider) : null;
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        List<Relay> copy;
        synchronized (relays) {
            copy = new ArrayList<>(relays.values());
        }
        // delivered on the main looper the updates were asked for, as the platform's callbacks are
        Handler main = new Handler(Looper.getMainLooper());
        Location fix = best;
        for (Relay relay : copy) {
            main.post(() -> relay.onLocationChanged(fix));
        }
        return new LBSLocation(best);
    }

    public void removeUpdates(Context context, LBSLocationListener listener) {
        Relay relay;
        synchronized (relays) {
            relay = relays.remove(listener);
        }
        if (relay != null) {
            relay.removed = true;
            manager(context).removeUpdates(relay);
        }
    }

    /** Platform listener passing fixes on to one LBS listener. */
    private static class Relay implements LocationListener {
        final LBSLocationListener target;
        volatile boolean removed;

        Relay(LBSLocationListener target) {
            this.target = target;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!removed) {
                target.onLocationUpdate(new LBSLocation(location));
            }
        }
    }
}
