package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;

/** Stand-in for WMRouter's DefaultRootUriHandler (not served): plain, the root handler for the app's scheme and host. */
public class DefaultRootUriHandler extends RootUriHandler {

    /**
     * Both defaultScheme and defaultHost are ignored in this stub, unlike WMRouter, which uses
     * them as the scheme and host for the URIs it routes.
     */
    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
    }
}
