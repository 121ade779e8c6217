// Part of the AMap map stand-in (com.amap.api.maps): what a marker or polyline asks of the map it lies on.
// Not a type of the SDK; the stand-in's AMap implements it.
package com.amap.api.maps.model;

import android.graphics.Point;

public interface OverlayHost {
    Point toScreen(LatLng p);

    LatLng fromScreen(int x, int y);

    /** Shows the marker's info window (the only one shown); false when there is nothing to show. */
    boolean showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);

    void removeOverlay(Object overlay);

    /** Runs r on the main looper after delayMillis, unless the map is destroyed first. */
    void post(Runnable r, long delayMillis);
}
