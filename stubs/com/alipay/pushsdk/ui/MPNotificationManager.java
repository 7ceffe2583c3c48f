package com.alipay.pushsdk.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alipay.pushsdk.data.MPPushMsg;

/**
 * Stand-in for the mPaaS push SDK's MPNotificationManager (not served): posts a message as a notification whose tap
 * opens the message's url (ACTION_VIEW, the message as extra "mp_push_msg").
 */
public class MPNotificationManager {
    public static final String CHANNEL_ID = "mpaas_push";
    public static final String EXTRA_PUSH_MSG = "mp_push_msg";

    private static final MPNotificationManager INSTANCE = new MPNotificationManager();
    private int mNextId = 1;

    public static MPNotificationManager getInstance() {
        return INSTANCE;
    }

    public void handleNotification(Context context, MPPushMsg msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || msg == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id;
        synchronized (this) {
            id = mNextId++;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent tap = PendingIntent.getActivity(context, id, openIntent(context, msg), flags);
        nm.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build());
    }

    /** The tap's intent: msg.url in the app, or the app's launcher when the message has no url. */
    public Intent openIntent(Context context, MPPushMsg msg) {
        Intent intent;
        if (msg.getUrl() == null || msg.getUrl().isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getUrl())).setPackage(context.getPackageName());
        }
        return intent.putExtra(EXTRA_PUSH_MSG, msg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
