package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.ScanRequest;

/**
 * Stand-in for the mPaaS scan SDK's full-screen scan screen (not served). There is no camera here: whoever acts as the
 * camera calls onDecoded(text) or onCameraError(code, message); back cancels.
 */
public class MPScanActivity extends Activity {

    private int id;
    private ScanRequest request;
    private MPScanCallbackAdapter callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(MPScan.EXTRA_ID, 0);
        Object[] pending;
        synchronized (MPScan.PENDING) {
            pending = MPScan.PENDING.get(id);
        }
        if (pending == null) {
            finish();
            return;
        }
        request = (ScanRequest) pending[0];
        callback = (MPScanCallbackAdapter) pending[1];
        if (request.isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(request.getViewText());
        setContentView(hint);
    }

    /** The camera decoded a code. */
    public boolean onDecoded(String text) {
        if (callback == null || isFinishing()) {
            return false;
        }
        return callback.onScanFinish(this, new MPScanResult(text), new MPScanStarter());
    }

    /** The camera could not be opened or failed. */
    public boolean onCameraError(int code, String message) {
        if (callback == null || isFinishing()) {
            return false;
        }
        return callback.onScanError(this, new MPScanError(code, message));
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onScanCancel(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            synchronized (MPScan.PENDING) {
                MPScan.PENDING.remove(id);
            }
        }
    }
}
