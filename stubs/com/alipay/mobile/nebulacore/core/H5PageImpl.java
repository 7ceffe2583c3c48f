package com.alipay.mobile.nebulacore.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the mPaaS Nebula SDK's H5PageImpl (not served): a frame holding a platform WebView for the bundle's "url". */
public class H5PageImpl implements H5Page {

    private final Bundle params;
    private final FrameLayout contentView;
    private final APWebView webView;
    private H5TitleBar titleBar;

    public H5PageImpl(Context context, Bundle params) {
        this.params = params == null ? new Bundle() : params;
        WebView view = new WebView(context);
        // links stay in the page
        view.setWebViewClient(new WebViewClient());
        contentView = new FrameLayout(context);
        contentView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new APWebView(view);
    }

    public String getUrl() {
        return params.getString("url");
    }

    /** Starts loading the page's url. */
    public void load() {
        String url = getUrl();
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public APWebView getWebView() {
        return webView;
    }

    @Override
    public void setH5TitleBar(H5TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public H5TitleBar getH5TitleBar() {
        return titleBar;
    }
}
