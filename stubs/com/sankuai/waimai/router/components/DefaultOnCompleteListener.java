/*
 * Logs both outcomes; WMRouter's own listener shows a toast on error.
 */
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

/** Stand-in for WMRouter's DefaultOnCompleteListener (not served): plain, logs the result. */
public class DefaultOnCompleteListener implements OnCompleteListener {
    private static final String TAG = "WMRouter";

    @Override
    public void onSuccess(UriRequest request) {
        Log.d(TAG, "complete: " + request);
    }

    @Override
    public void onError(UriRequest request, int resultCode) {
        Log.w(TAG, "error " + resultCode + ": " + request);
    }
}
