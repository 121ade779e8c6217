/*
 * Counterpart watchdog to CoreService: after its first start it checks every second whether
 * CoreService is running and starts it if not. The check runs on a timer that a one-shot thread
 * schedules, and onDestroy cancels it.
 */
package com.quaralix.axcx.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralix.axcx.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyPushService extends BaseService {
    Timer timer=new Timer( );

    Thread keepAliveThread=new Thread(new Runnable() {
        @Override
        public void run() {
            timer.schedule(new TimerTask( ) {
                @Override
                public void run() {
                    if(!BaseActivity.isServiceWorked(MyPushService.this,"com.quaralix.axcx.service.CoreService")){
                        Intent coreService=new Intent(MyPushService.this,CoreService.class);
                        startService(coreService);
                        Log.i("BAIDUMAPFORTEST", "Start CoreService");
                    }
                }}, 0,  1000);
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("BAIDUMAPFORTEST", "onStartCommand:MyPushService");
        // Repeated start commands must not start the thread again, since that would throw.
        // START_STICKY has the system recreate the service if it is killed.
        if (keepAliveThread.getState() == Thread.State.NEW) keepAliveThread.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
