package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the mPaaS Nebula SDK's H5TitleBar (not served): a plain bar showing the page title. */
public class H5TitleBar {

    private final TextView titleView;

    public H5TitleBar(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(17);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
    }

    public View getContentView() {
        return titleView;
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }
}
