package com.lorlenix.wygamesdk.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * 系统通知栏消息（MQTT 推送）
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "wy_sdk_push";
    /**
     * Shared by all instances. Each show() takes the next id, so a new notification never replaces
     * one still showing.
     */
    private static int notificationId = 1000;

    private final Context context;

    public NotificationUtils(Context context) {
        // Keeps the application context, so this object never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 创建通知渠道
     */
    public static void init(Activity activity) {
        createChannel(activity.getApplicationContext());
    }

    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creates the channel only once. Later calls leave an existing channel as it is, name
            // included.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppInfoUtils.getAppName(),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * 显示通知，点击打开游戏
     */
    public void show(String title, String content, Bitmap largeIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Also done here, so show() works on Android O and up even if init() was never called. A
        // notification sent to a missing channel is not shown there.
        createChannel(context);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // This is null when the package has no launcher activity. The notification then opens
        // nothing when tapped.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. FLAG_IMMUTABLE is required from Android 12 on.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notificationId++, builder.build());
    }
}
