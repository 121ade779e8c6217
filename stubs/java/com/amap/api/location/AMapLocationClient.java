// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): reports the last fix that
// Android's LocationManager holds (GPS provider, then network provider), with address fields from the nearest
// place of the AMap search stand-in's table; error code 12 without permission, 13 without a fix. Fixes are
// delivered on the main looper, once, or every interval while started.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Computed afresh on each call and never null, whereas the AMap SDK returns its cached last
     * result, which is null before any location has succeeded.
     */
    public AMapLocation getLastKnownLocation() {
        return locate();
    }

    private AMapLocation locate() {
        Location fix = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            AMapLocation l = new AMapLocation("lbs");
            l.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            l.setErrorInfo("缺少定位权限");
            return l;
        }
        if (fix == null) {
            AMapLocation l = new AMapLocation("lbs");
            l.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            l.setErrorInfo("定位失败，GPS与网络定位均无结果");
            return l;
        }
        AMapLocation l = new AMapLocation(fix);
        l.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (option.isNeedAddress()) {
            Places.Place p = Places.nearest(fix.getLatitude(), fix.getLongitude(), 50000);
            if (p != null) {
                l.setCountry("中国");
                l.setProvince(p.province);
                l.setCity(p.city);
                l.setDistrict(p.district);
                l.setCityCode(p.citycode);
                l.setAdCode(p.adcode);
                l.setAddress(p.formattedAddress());
                l.setPoiName(p.name);
            }
        }
        return l;
    }
}
