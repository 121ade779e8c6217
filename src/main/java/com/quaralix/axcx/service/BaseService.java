/*
 * Base for the app's started services: it returns no binder and offers a pair of calls that move
 * the service into the foreground under notification id 250 and take it out again.
 */
package com.quaralix.axcx.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quaralix.axcx.R;

public class BaseService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void sendForegroundNotification(){
        Log.i("BAIDUMAPFORTEST", "sendForegroundNotification: ");
        // Below API 18 a bare Notification is posted; from API 18 on, a builder adds the app icon
        // and a fixed title and text. The second test is always true when it is reached.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
            startForeground(250,new Notification());
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            Notification.Builder builder=new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentTitle("安心出行").setContentText("持续为您服务");
            startForeground(250,builder.build());
        }
    }
    public void cancelForegroundNotification(){
        Log.i("BAIDUMAPFORTEST", "cancelForegroundNotification: ");
        // The cancel uses the same id 250 that startForeground was given, so the two values must
        // stay in step.
        stopForeground(true);
        NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(250);
    }
}
