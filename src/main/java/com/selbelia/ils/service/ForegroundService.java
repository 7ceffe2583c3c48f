/*
 * Keeps the app in the foreground with an ongoing notification saying that location is in use.
 * Callers use the static start and stop methods, which check a static running flag. start launches
 * the service only when the flag is false, using startForegroundService on O and later and
 * startService before that. stop calls stopService only when the flag is true. onStartCommand sets
 * the flag and onDestroy clears it. onCreate builds the notification, creating its channel on O
 * and later, and promotes the service with startForeground.
 */
package com.selbelia.ils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selbelia.ils.utils.SdkVersionUtils;

/**
 * 前台服务
 */
public class ForegroundService extends Service {
    private static final String PACKAGE_NAME = "com.selbelia.ils.service";
    /**
     * Package name plus the fully qualified class name, giving
     * "com.selbelia.ils.service.com.selbelia.ils.service.ForegroundService".
     */
    private static final String CHANNEL_ID = PACKAGE_NAME + "." + ForegroundService.class.getName();
    // 通知栏ID
    private static final int NOTIFICATION_ID = 0x01;

    // 服务运行标识
    private static boolean running = false;

    /**
     * 构建通知信息
     *
     * @return Notification ,返回构建后的Notification
     */
    private Notification buildNotification() {
        // The importance value feeds only the channel, so below O it has no effect here.
        int importance = SdkVersionUtils.isHighImportanceEnabled() ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
        if (SdkVersionUtils.isAtLeastO()) {
            //Android O 需要一个channel
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, PACKAGE_NAME, importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.canBypassDnd();
            notificationChannel.setBypassDnd(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Uses the same CHANNEL_ID the channel was registered under; the compat builder takes the
        // ID on every version.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(com.selbelia.ils.home.R.drawable.ps_ic_trans_1px)
                .setContentTitle(getAppLabel())
                .setContentText("正在使用定位功能")
                .setOngoing(true)
                .build();
    }

    /**
     * 获取APP的名称
     *
     * @return {@link String}
     */
    private String getAppLabel() {
        // Starts as an empty string, so the notification title is empty if the package lookup
        // throws.
        String s = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            s = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 开始运行服务
     *
     * @param context {@link Context}
     */
    public static void start(Context context) {
        try {
            // The flag becomes true only once onStartCommand runs, so two start calls made before
            // that point each send an intent.
            if (!running) {
                Intent intent = new Intent(context, ForegroundService.class);
                if (SdkVersionUtils.isAtLeastO()) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        } catch (Exception e) {
            // Failures to start are printed and swallowed, so the caller gets no signal that the
            // service did not start.
            e.printStackTrace();
        }
    }

    /**
     * 停止服务
     *
     * @param context {@link Context}
     */
    public static void stop(Context context) {
        try {
            if (running) {
                Intent intent = new Intent(context, ForegroundService.class);
                context.stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务开启
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground is called straight away in onCreate, which is what a service launched
        // through startForegroundService on O and later has to do.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /**
     * 服务销毁
     */
    @Override
    public void onDestroy() {
        // Cleared before stopping, so a later start() call sends a new intent.
        running = false;
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * 开始服务
     * @param intent 意图
     * @param flags 标记
     * @param startId 开始ID
     * @return 父类返回的启动模式
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start command, including repeated ones for a service that is already
        // running.
        running = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start and stop the service.
        return null;
    }
}
