package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** Stand-in for the mPaaS Nebula SDK's MPNebula (not served): makes an H5 page on a platform WebView. */
public class MPNebula {

    /** On the main thread, makes the page for params' "url", hands it to the listener, then starts loading it. */
    public static void getH5ViewAsync(final Activity activity, final Bundle params, final H5PageReadyListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            H5PageImpl page = new H5PageImpl(activity, params);
            listener.getH5Page(page);
            page.load();
        });
    }
}
