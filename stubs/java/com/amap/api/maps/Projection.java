// Stand-in for the AMap map SDK's Projection (com.amap.api.maps): a linear mapping between points and screen
// pixels around the camera target (the view's centre) at the camera's zoom, the same both ways.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** Pixels per degree of longitude; a degree of latitude takes this divided by cos(latitude) pixels. */
    private double scale() {
        return 256 * Math.pow(2, camera.zoom) / 360.0;
    }

    private double cos() {
        return Math.cos(Math.toRadians(camera.target.latitude));
    }

    public Point toScreenLocation(LatLng p) {
        double s = scale();
        return new Point((int) Math.round(width / 2.0 + (p.longitude - camera.target.longitude) * s),
                (int) Math.round(height / 2.0 - (p.latitude - camera.target.latitude) * s / cos()));
    }

    public LatLng fromScreenLocation(Point p) {
        double s = scale();
        return new LatLng(camera.target.latitude - (p.y - height / 2.0) * cos() / s,
                camera.target.longitude + (p.x - width / 2.0) / s);
    }
}
