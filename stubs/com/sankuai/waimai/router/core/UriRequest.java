package com.sankuai.waimai.router.core;

import android.content.Context;

/** Stand-in for WMRouter's UriRequest (not served): a plain request for a URI. */
public class UriRequest {
    private final Context context;
    private final String uri;

    public UriRequest(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "UriRequest{" + uri + "}";
    }
}
