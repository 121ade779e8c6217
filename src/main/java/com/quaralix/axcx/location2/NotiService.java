/*
 * Base service for location work that keeps itself in the foreground. onCreate registers a
 * close-broadcast receiver and onDestroy removes it. applyNotiKeepMech and unApplyNotiKeepMech
 * pair up to enter and leave the foreground and to bind and unbind the helper. helperConnection is
 * the shared state that records whether a bind is in place. onBind hands out one binder and reuses
 * it.
 */
package com.quaralix.axcx.location2;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quaralix.axcx.ILocationHelperService;
import com.quaralix.axcx.ILocationService;
import com.quaralix.axcx.utils.LogUtils;

/**
 * 带前台通知保活的服务基类: applyNotiKeepMech 以前台服务运行并绑定 LocationHelperService,
 * 守护服务随后用同一通知 id 进出前台, 把通知收起. 收到关闭广播时停止自身.
 */
public class NotiService extends Service {

    /**
     * Also the id given to startForeground, so changing it changes both uses together.
     */
    public static final int NOTI_ID = 2001;

    private Utils.CloseServiceReceiver closeReceiver;
    private ServiceConnection helperConnection;
    private LocationServiceBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        closeReceiver = new Utils.CloseServiceReceiver(this);
        // Registered at creation so that a close broadcast stops this service at any time after
        // onCreate.
        registerReceiver(closeReceiver, Utils.getCloseServiceFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The null check and the reset keep a second pass from unregistering twice, which would
        // throw.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Runs in the foreground and binds the helper service once.
     */
    public void applyNotiKeepMech() {
        startForeground(NOTI_ID, Utils.buildNotification(getApplicationContext()));
        bindHelperService();
    }

    public void unApplyNotiKeepMech() {
        stopForeground(true);
        // Unbinds only when bound, then clears the field so that a later applyNotiKeepMech binds
        // again.
        if (helperConnection != null) {
            unbindService(helperConnection);
            helperConnection = null;
        }
    }

    private void bindHelperService() {
        // This guard keeps repeated applyNotiKeepMech calls from binding more than once.
        if (helperConnection != null) {
            return;
        }
        helperConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ILocationHelperService helper = ILocationHelperService.Stub.asInterface(service);
                if (helper == null) {
                    return;
                }
                try {
                    helper.onFinishBind(NOTI_ID);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.i("onServiceDisconnected: " + name);
            }
        };
        Intent intent = new Intent();
        // The action carries the helper's class name. Utils.getExplicitIntent uses that name as
        // the component when it cannot resolve exactly one service.
        intent.setAction(LocationHelperService.class.getName());
        bindService(Utils.getExplicitIntent(getApplicationContext(), intent), helperConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and returned to every later client.
        if (binder == null) {
            binder = new LocationServiceBinder();
        }
        return binder;
    }

    private class LocationServiceBinder extends ILocationService.Stub {
        @Override
        public void onFinishBind() throws RemoteException {
            LogUtils.i("onFinishBind: " + NotiService.this.getClass().getSimpleName());
        }
    }
}
