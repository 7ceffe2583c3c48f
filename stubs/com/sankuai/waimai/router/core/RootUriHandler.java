package com.sankuai.waimai.router.core;

import android.content.Context;

/** Stand-in for WMRouter's RootUriHandler (not served): plain, holds the context and the global listener. */
public class RootUriHandler {
    private final Context context;
    private OnCompleteListener globalOnCompleteListener;

    public RootUriHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setGlobalOnCompleteListener(OnCompleteListener listener) {
        this.globalOnCompleteListener = listener;
    }
}
