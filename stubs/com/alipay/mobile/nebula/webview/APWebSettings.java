package com.alipay.mobile.nebula.webview;

import android.webkit.WebSettings;

/** Stand-in for the mPaaS Nebula SDK's APWebSettings (not served): passes on to the platform WebSettings. */
public class APWebSettings {

    private final WebSettings settings;

    public APWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public int getMixedContentMode() {
        return settings.getMixedContentMode();
    }

    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }
}
