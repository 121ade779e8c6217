/*
 * Runs continuous location updates through the AMap location client and shares each fix two ways:
 * a broadcast limited to this app's package, and, when the LocateCallback found itself useful at
 * start, success or failure hooks with screen and network state. onStartCommand applies the
 * inherited notification keep mechanism and restarts locating; onDestroy reverses both.
 */
package com.quaralix.axcx.location2;

import android.app.Service;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService extends NotiService {
    private LocateCallback locateCallback = new LocateCallbackImpl();
    private boolean locateEnabled = false;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        applyNotiKeepMech();
        // locateEnabled is only ever set to true, so once a start finds the callback useful, later
        // fixes keep reaching it for this instance's life.
        if (locateCallback.isUseful(getApplicationContext())) {
            locateEnabled = true;
            locateCallback.initOnServiceStarted(getApplicationContext());
        }
        startLocating();
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        unApplyNotiKeepMech();
        stopLocating();
        super.onDestroy();
    }


    void startLocating() {
        // Stopping first keeps repeated onStartCommand calls from stacking; the client is reused
        // while a fresh option replaces the old one.
        stopLocating();
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(false);//持续定位
        locationOption.setLocationCacheEnable(false);//不开启缓存，保证每次定位新鲜;
        locationOption.setInterval(8000);//8s取一次
        //启用Geocode API服务；
        locationOption.setNeedAddress(true);//返回逆地理编码地址
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //定位后广播位置信息；
            sendLocationBroadcast(aMapLocation);
            // The broadcast goes out for every fix whether or not locateEnabled is set; error code
            // 0 marks a successful fix.
            if (locateEnabled) {
                if (aMapLocation.getErrorCode() == 0) {
                    locateCallback.onLocateSuccess(getApplicationContext(), ScreenUtil.getInstance().isScreenOn(getApplicationContext()), NetworkUtil.getInstance().isMobileAva(getApplicationContext()));
                } else {
                    locateCallback.onLocateFail(getApplicationContext(), aMapLocation.getErrorCode(), ScreenUtil.getInstance().isScreenOn(getApplicationContext()),NetworkUtil.getInstance().isWifiCon(getApplicationContext()));
                }
            }
        }

        private void sendLocationBroadcast(AMapLocation aMapLocation) {
            // Receivers match the action "LOCATION_ACTION" and read the fix from the
            // "aMapLocation" extra; setPackage keeps the broadcast inside this app.
            Intent intent = new Intent("LOCATION_ACTION");
            intent.setPackage(getPackageName());
            intent.putExtra("aMapLocation", aMapLocation);
            sendBroadcast(intent);
        }
    };

    void stopLocating() {
        if (locationClient!=null){
            locationClient.stopLocation();
        }
    }
}
