package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mPaaS upgrade SDK's MPUpgrade (not served): asks the release server named by the
 * "mpaas.upgrade.url" setting (system property, else application meta-data) for this client's answer,
 * downloads the package into filesDir/upgrade and opens the platform installer.
 */
public class MPUpgrade {
    public static final String URL_KEY = "mpaas.upgrade.url";
    private static final String TAG = "MPUpgrade";

    /** Package files being downloaded now; shared, since the app makes a new MPUpgrade per check. */
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long intervalTime;
    private UpgradeForceExitCallback forceExitCallback;
    private MPaaSCheckVersionService.MPaaSCheckCallBack upgradeCallback;

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        this.forceExitCallback = callback;
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callback) {
        this.upgradeCallback = callback;
    }

    /** Fetches the answer on a background thread; the callback hears the outcome on the main thread. */
    public void checkNewVersion(final Activity activity) {
        final MPaaSCheckVersionService.MPaaSCheckCallBack cb = upgradeCallback;
        if (cb == null) {
            return;
        }
        mainHandler.post(cb::startCheck);
        new Thread(() -> {
            String body;
            try {
                body = new String(fetch(checkUrl()), "UTF-8");
            } catch (Throwable th) {
                mainHandler.post(() -> cb.onException(th));
                return;
            }
            ClientUpgradeRes res;
            try {
                res = parse(body);
            } catch (Exception e) {
                Log.w(TAG, "unreadable answer: " + body, e);
                mainHandler.post(() -> cb.dealDataInValid(activity, null));
                return;
            }
            int status = res.resultStatus;
            if (status == 201) {
                mainHandler.post(() -> cb.dealHasNoNewVersion(activity, res));
            } else if (status == 202 || status == 203 || status == 204 || status == 206) {
                File apk = apkFile(res);
                if (RUNNING.contains(apk.getPath())) {
                    mainHandler.post(cb::isUpdating);
                } else if (isDownloaded(apk, res)) {
                    mainHandler.post(() -> cb.alreadyDownloaded(activity, res, true));
                } else {
                    mainHandler.post(() -> cb.showUpgradeDialog(activity, res, true));
                }
            } else {
                mainHandler.post(() -> cb.dealDataInValid(activity, res));
            }
        }, "mpaas-upgrade-check").start();
    }

    /** Downloads res.downloadURL into filesDir/upgrade/<upgradeVersion>.apk on a background thread. */
    public void update(final ClientUpgradeRes res, final UpgradeDownloadCallback callback) {
        final File apk = apkFile(res);
        final UpgradeDownloadRequest request =
                new UpgradeDownloadRequest(res.downloadURL, apk.getPath(), res.upgradeVersion);
        // One download per package; the running one keeps reporting to its own callback
        if (!RUNNING.add(apk.getPath())) {
            return;
        }
        mainHandler.post(() -> callback.onPrepare(request));
        new Thread(() -> {
            File tmp = new File(apk.getPath() + ".tmp");
            try {
                download(res, tmp, request, callback);
                if (!tmp.renameTo(apk)) {
                    throw new IOException("cannot move " + tmp + " to " + apk);
                }
                RUNNING.remove(apk.getPath());
                mainHandler.post(() -> callback.onFinish(request, apk.getPath()));
            } catch (Throwable th) {
                tmp.delete();
                RUNNING.remove(apk.getPath());
                Log.w(TAG, "download failed", th);
                mainHandler.post(() -> callback.onFailed(request, -1, String.valueOf(th.getMessage())));
            }
        }, "mpaas-upgrade-download").start();
    }

    /** Opens the platform installer for the downloaded package of res. */
    public void installApk(ClientUpgradeRes res) {
        File apk = apkFile(res);
        if (!apk.isFile()) {
            Log.w(TAG, "no package to install: " + apk);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.file2Uri(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    private void download(ClientUpgradeRes res, File tmp, UpgradeDownloadRequest request,
                          UpgradeDownloadCallback callback) throws IOException {
        File dir = tmp.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection conn = open(res.downloadURL);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLengthLong();
            if (total <= 0) {
                total = res.fileSize;
            }
            long done = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        mainHandler.post(() -> callback.onProgress(request, percent));
                    }
                }
            }
            if (res.fileSize > 0 && done != res.fileSize) {
                throw new IOException("got " + done + " bytes, expected " + res.fileSize);
            }
            if (last != 100) {
                mainHandler.post(() -> callback.onProgress(request, 100));
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The release server's address plus this client's identity. */
    private static String checkUrl() throws Exception {
        Application app = Utils.getApp();
        String base = System.getProperty(URL_KEY);
        if (base == null || base.isEmpty()) {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            base = meta == null ? null : meta.getString(URL_KEY);
        }
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("no release server: set " + URL_KEY);
        }
        return base + (base.contains("?") ? "&" : "?")
                + "packageName=" + URLEncoder.encode(app.getPackageName(), "UTF-8")
                + "&versionName=" + URLEncoder.encode(String.valueOf(AppUtils.getAppVersionName()), "UTF-8")
                + "&versionCode=" + AppUtils.getAppVersionCode();
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try (InputStream in = conn.getInputStream()) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static ClientUpgradeRes parse(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.resultStatus = o.getInt("resultStatus");
        res.newestVersion = text(o, "newestVersion");
        res.upgradeVersion = text(o, "upgradeVersion");
        res.downloadURL = text(o, "downloadURL");
        res.guideMemo = text(o, "guideMemo");
        res.fileSize = o.optLong("fileSize", 0L);
        return res;
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    /** filesDir/upgrade/<upgradeVersion>.apk, inside utilcode's files-path provider root. */
    private static File apkFile(ClientUpgradeRes res) {
        String name = String.valueOf(res.upgradeVersion).replaceAll("[^0-9A-Za-z._-]", "_");
        return new File(new File(Utils.getApp().getFilesDir(), "upgrade"), name + ".apk");
    }

    private static boolean isDownloaded(File apk, ClientUpgradeRes res) {
        return apk.isFile() && (res.fileSize > 0 ? apk.length() == res.fileSize : apk.length() > 0);
    }
}
