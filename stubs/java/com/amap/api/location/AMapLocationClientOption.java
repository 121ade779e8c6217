// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location).
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;
    private boolean needAddress = true;
    private boolean locationCacheEnable = true;
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { this.locationCacheEnable = enable; return this; }
    public boolean isLocationCacheEnable() { return locationCacheEnable; }
    /** Milliseconds between fixes of a continuous location; AMap's floor is 1000. */
    public AMapLocationClientOption setInterval(long interval) { this.interval = Math.max(1000, interval); return this; }
    public long getInterval() { return interval; }
}
