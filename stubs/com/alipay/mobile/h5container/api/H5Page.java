package com.alipay.mobile.h5container.api;

import android.view.View;

import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the mPaaS Nebula SDK's H5Page (not served): one H5 page, its view and web view. */
public interface H5Page {

    View getContentView();

    APWebView getWebView();

    void setH5TitleBar(H5TitleBar titleBar);
}
