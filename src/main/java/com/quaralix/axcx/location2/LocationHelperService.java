/*
 * Keeps a binding to LocationService for as long as this service lives. onCreate binds with
 * BIND_AUTO_CREATE, which starts LocationService if needed, and registers a close receiver;
 * onDestroy undoes both. Once connected, this service calls the peer's onFinishBind, and clients
 * of its own binder can pass a notification id that briefly raises and drops a foreground
 * notification. If the peer's process goes away, the disconnect handler starts it again.
 */
package com.quaralix.axcx.location2;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.quaralix.axcx.ILocationHelperService;
import com.quaralix.axcx.ILocationService;
import com.quaralix.axcx.utils.LogUtils;

public class LocationHelperService extends Service {
    private ServiceConnection connection;
    private Utils.CloseServiceReceiver closeReceiver;
    private LocationHelperBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        bindLocationService();
        closeReceiver = new Utils.CloseServiceReceiver(this);
        registerReceiver(closeReceiver, Utils.getCloseServiceFilter());
    }

    @Override
    public void onDestroy() {
        // Fields are nulled after release so a second pass skips unbindService and
        // unregisterReceiver.
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }

    private void bindLocationService() {
        final String action = LocationService.class.getName();
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect means the LocationService process went away; starting it explicitly
                // brings it back, and the still-held binding reconnects to it.
                Intent localIntent = new Intent();
                LogUtils.i("onServiceDisconnected: " + action );
                localIntent.setAction(action);
                startService(Utils.getExplicitIntent(getApplicationContext(), localIntent));
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                final ILocationService initService = ILocationService.Stub.asInterface(service);
                try {
                    initService.onFinishBind();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        Intent intent = new Intent();
        intent.setAction(action);
        bindService(Utils.getExplicitIntent(getApplicationContext(), intent), connection,
                Service.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // One binder is created lazily and handed to every client that binds.
        if (binder == null) {
            binder = new LocationHelperBinder();
        }
        return binder;
    }

    private class LocationHelperBinder extends ILocationHelperService.Stub {
        @Override
        public void onFinishBind(int notiID) throws RemoteException {
            // startForeground needs a notification, so one is built through Utils and removed at
            // once with stopForeground(true).
            startForeground(notiID, Utils.buildNotification(getApplicationContext()));
            stopForeground(true);
        }
    }
}
