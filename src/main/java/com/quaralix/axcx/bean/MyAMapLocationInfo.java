/*
 * Subclasses AMapLocation without adding behaviour, passing a provider name or an android Location
 * straight to the superclass constructor.
 */
package com.quaralix.axcx.bean;

import android.location.Location;

import com.amap.api.location.AMapLocation;

public class MyAMapLocationInfo extends AMapLocation {

    public MyAMapLocationInfo(String provider) {
        super(provider);
    }

    public MyAMapLocationInfo(Location location) {
        super(location);
    }


}
