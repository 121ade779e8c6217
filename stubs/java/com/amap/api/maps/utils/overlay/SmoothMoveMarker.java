// Stand-in for the AMap map SDK's SmoothMoveMarker (com.amap.api.maps.utils.overlay): a marker that moves along
// a list of points, one point per equal share of the total duration, turned along each leg.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The marker jumps from one point to the next, each after an equal share of the total duration,
 * whatever the legs' lengths; the SDK's SmoothMoveMarker glides between points.
 */
public class SmoothMoveMarker {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private final List<LatLng> points = new ArrayList<>();
    private Marker marker;
    private int totalDuration = 10;
    private int index;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (marker == null || index >= points.size() - 1) return;
            LatLng from = points.get(index), to = points.get(++index);
            marker.setRotateAngle(360 - bearing(from, to));
            marker.setPosition(to);
            // Each step is posted again only while a later point remains, so the run ends on the
            // last point. A stopped run resumes from the current point when startSmoothMove is
            // called.
            if (index < points.size() - 1) handler.postDelayed(this, stepMillis());
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) marker.setIcon(descriptor);
    }

    /** Sets the path and puts the marker (made on first use) at its first point. */
    public void setPoints(List<LatLng> list) {
        stopMove();
        points.clear();
        if (list != null) points.addAll(list);
        index = 0;
        if (points.isEmpty()) return;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setRotate(float rotate) {
        if (marker != null) marker.setRotateAngle(rotate);
    }

    /** Seconds the whole path takes. */
    public void setTotalDuration(int seconds) {
        this.totalDuration = Math.max(0, seconds);
    }

    private long stepMillis() {
        return points.size() < 2 ? 0 : totalDuration * 1000L / (points.size() - 1);
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (marker != null && points.size() > 1 && index < points.size() - 1) handler.postDelayed(step, stepMillis());
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        if (marker != null) return marker.getPosition();
        return points.isEmpty() ? null : points.get(0);
    }

    public void setVisible(boolean visible) {
        if (marker != null) marker.setVisible(visible);
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) marker.remove();
        marker = null;
    }

    public void destroy() {
        removeMarker();
        points.clear();
    }

    /** Compass bearing from a to b in degrees. */
    private static float bearing(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude), dl = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
