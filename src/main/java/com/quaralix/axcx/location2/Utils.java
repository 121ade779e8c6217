/*
 * Static helpers shared by the location services. getExplicitIntent gives an action-only intent a
 * component so it can be passed to bindService. The close action and filter work with
 * CloseServiceReceiver to stop a service by broadcast. buildNotification makes the ongoing
 * notification used for the foreground state.
 */
package com.quaralix.axcx.location2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.quaralix.axcx.R;

import java.util.List;

/**
 * 定位服务的辅助方法: 显式 Intent, 关闭服务广播, 前台通知
 */
public class Utils {

    /**
     * A broadcast with this action stops every service that registered a CloseServiceReceiver with
     * getCloseServiceFilter.
     */
    public static final String CLOSE_SERVICE_ACTION = "com.quaralix.axcx.location2.CLOSE_SERVICE";
    private static final String CHANNEL_ID = "location";

    /**
     * Makes an implicit service intent explicit: the single service of this app that answers it,
     * or else the service class named by the action.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // Copies the action and extras into a new intent, leaving the argument unchanged.
        Intent explicitIntent = new Intent(implicitIntent);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // A component is taken from the query only when there is exactly one match. Zero matches
        // or several matches fall back to this app's package, with the action used as the class
        // name.
        if (resolveInfos != null && resolveInfos.size() == 1 && resolveInfos.get(0).serviceInfo != null) {
            explicitIntent.setComponent(new ComponentName(resolveInfos.get(0).serviceInfo.packageName,
                    resolveInfos.get(0).serviceInfo.name));
        } else {
            explicitIntent.setComponent(new ComponentName(context.getPackageName(), implicitIntent.getAction()));
        }
        return explicitIntent;
    }

    public static IntentFilter getCloseServiceFilter() {
        return new IntentFilter(CLOSE_SERVICE_ACTION);
    }

    public static Notification buildNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once, because later calls find it and skip creation.
            // Android versions before O have no channels, so the plain builder is used there.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo)
                .setContentTitle("安心出行")
                .setContentText("正在定位")
                .setOngoing(true);
        return builder.build();
    }

    /**
     * Stops its service when the close broadcast arrives.
     */
    public static class CloseServiceReceiver extends BroadcastReceiver {
        private final Service service;

        public CloseServiceReceiver(Service service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (service != null) {
                service.stopSelf();
            }
        }
    }
}
