/*
 * Watchdog service that, once started, checks every second whether the push library's PushService
 * and MyPushService are running and starts whichever is not. MyPushService runs the same check for
 * this service, so each one restarts the other. The check runs on a Timer that a one-shot thread
 * schedules, and onDestroy cancels that timer.
 */
package com.quaralix.axcx.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.android.service.PushService;

import com.quaralix.axcx.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CoreService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("BAIDUMAPFORTEST", "onStartCommand:CoreService");
        // onStartCommand can run many times, but the state test starts the thread only on the
        // first call, because starting a Thread twice throws IllegalThreadStateException.
        // START_STICKY asks the system to recreate the service after it is killed.
        if (keepAliveThread.getState() == Thread.State.NEW) keepAliveThread.start();
        return START_STICKY;
    }

    Timer timer=new Timer( );

    Thread keepAliveThread=new Thread(new Runnable() {
        @Override
        public void run() {
            // A delay of 0 and a period of 1000 ms mean the first check runs at once, then every
            // second on the timer's own thread until cancel.
            timer.schedule(new TimerTask( ) {
                @Override
                public void run() {
                    if(!BaseActivity.isServiceWorked(CoreService.this,"cn.jpush.android.service.PushService")){
                        Intent pushService=new Intent(CoreService.this,PushService.class);
                        startService(pushService);
                        Log.i("BAIDUMAPFORTEST", "Start PushService");
                    }
                    if(!BaseActivity.isServiceWorked(CoreService.this,"com.quaralix.axcx.service.MyPushService")){
                        Intent pushService=new Intent(CoreService.this,MyPushService.class);
                        startService(pushService);
                        Log.i("BAIDUMAPFORTEST", "Start MyPushService");
                    }
                }}, 0,  1000);
        }
    });

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
