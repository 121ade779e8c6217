/*
 * Responds to any broadcast by bringing the app back into view. It scans up to 100 running tasks
 * for one whose top activity is in this package and moves that task to the front. If none matches,
 * it starts the main screen in a new task.
 */
package com.quaralix.axcx.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaralix.axcx.main.NewMainActivity;

import java.util.List;

public class MyNotificationReceiver extends BroadcastReceiver {
    public MyNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            restartDriverActivity(context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Brings the app's running task to the front, or starts the main screen if none is running
    public void restartDriverActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                mActivityManager.moveTaskToFront(task.id, 0);
                Log.i("BAIDUMAPFORTEST", "restartDriverActivity: 1111");
                return;
            }
        }

        Intent intentHome = new Intent(context, NewMainActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity. SINGLE_TOP reuses
        // the main screen if it is already on top.
        intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Log.i("BAIDUMAPFORTEST", "restartDriverActivity: 2222");
        context.startActivity(intentHome);
    }
}
