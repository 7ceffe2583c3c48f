package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** Stand-in for the mPaaS Nebula SDK's H5WebChromeClient (not served): shows the page title on the page's title bar. */
public class H5WebChromeClient implements APWebChromeClient {

    private final H5PageImpl page;

    public H5WebChromeClient(H5PageImpl page) {
        this.page = page;
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        H5TitleBar bar = page == null ? null : page.getH5TitleBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }
}
