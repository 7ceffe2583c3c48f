package com.alipay.android.phone.scancode.export;

/** Stand-in for the mPaaS scan SDK's ScanRequest (not served): keeps the options the caller sets for the scan screen. */
public class ScanRequest {

    public enum ScanType { QRCODE }

    public enum RecognizeType { QR_CODE, BAR_CODE }

    private ScanType scanType = ScanType.QRCODE;
    private String openTorchText;
    private String closeTorchText;
    private String viewText;
    private RecognizeType[] recognizeType = RecognizeType.values();
    private boolean translucentStatusBar;
    private boolean notSupportAlbum;

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public String getOpenTorchText() {
        return openTorchText;
    }

    public void setOpenTorchText(String openTorchText) {
        this.openTorchText = openTorchText;
    }

    public String getCloseTorchText() {
        return closeTorchText;
    }

    public void setCloseTorchText(String closeTorchText) {
        this.closeTorchText = closeTorchText;
    }

    public String getViewText() {
        return viewText;
    }

    public void setViewText(String viewText) {
        this.viewText = viewText;
    }

    public RecognizeType[] getRecognizeType() {
        return recognizeType;
    }

    public void setRecognizeType(RecognizeType... types) {
        this.recognizeType = types;
    }

    public boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    public void setTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
    }

    public boolean isNotSupportAlbum() {
        return notSupportAlbum;
    }

    public void setNotSupportAlbum(boolean notSupportAlbum) {
        this.notSupportAlbum = notSupportAlbum;
    }
}
