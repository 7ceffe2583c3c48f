package com.alipay.mobile.nebula.webview;

/** Stand-in for the mPaaS Nebula SDK's APWebChromeClient (not served): page events of an APWebView. */
public interface APWebChromeClient {

    void onReceivedTitle(APWebView view, String title);
}
