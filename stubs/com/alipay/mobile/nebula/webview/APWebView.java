package com.alipay.mobile.nebula.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Stand-in for the mPaaS Nebula SDK's APWebView (not served): wraps a platform WebView. */
public class APWebView {

    private final WebView webView;
    private final APWebSettings settings;
    private APWebChromeClient chromeClient;

    public APWebView(WebView webView) {
        this.webView = webView;
        this.settings = new APWebSettings(webView.getSettings());
        // page events of the platform view go on to the APWebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                APWebChromeClient client = chromeClient;
                if (client != null) {
                    client.onReceivedTitle(APWebView.this, title);
                }
            }
        });
    }

    public APWebSettings getSettings() {
        return settings;
    }

    public APWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public void setWebChromeClient(APWebChromeClient client) {
        chromeClient = client;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
