package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;

/** Stand-in for WMRouter's DefaultRootUriHandler (not served): plain, keeps the default scheme and host. */
public class DefaultRootUriHandler extends RootUriHandler {
    private final String defaultScheme;
    private final String defaultHost;

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
        this.defaultScheme = defaultScheme;
        this.defaultHost = defaultHost;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public String getDefaultHost() {
        return defaultHost;
    }
}
