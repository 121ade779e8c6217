// Stand-in for the AMap map SDK's AMapUtils (com.amap.api.maps): straight-line distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public class AMapUtils {
    /** Great-circle distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0;
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
