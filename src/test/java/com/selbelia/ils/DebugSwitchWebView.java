/*
 * Robolectric shadow for WebView. It keeps the last value passed to setWebContentsDebuggingEnabled
 * in a static field, which stays null until the app calls it.
 */
package com.selbelia.ils;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records what the app sets on WebView's remote debugging switch. */
@Implements(WebView.class)
public class DebugSwitchWebView extends ShadowWebView {
    /**
     * Static and never reset here, so the value carries across tests in one run.
     */
    public static Boolean debugging = null;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }
}
