/*
 * Draws a driving route on an AMap and fits the camera to it. The constructor converts the start
 * and end to LatLng and keeps the path and through points. addToMap then adds the start marker,
 * the end marker, one marker per through point and the polylines, recording each in markers and
 * polylines, the lists that removeFromMap and setNodeIconVisibility act on, so the marker order
 * start, end, nodes must hold. The colour flag is read only by addToMap, so a change takes effect
 * on the next draw, while node visibility is also applied at once to markers already drawn.
 */
package com.quaralix.axcx.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.quaralix.axcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: 起终点标记, 途经点标记(可隐藏), 路线折线; zoomToSpan 让整条路线可见
 */
public class RouteOverlay {

    private static final int ROUTE_COLOR = Color.rgb(0x2E, 0x8B, 0x57);
    /**
     * Steps take these colours in turn: the first drawn step gets the first colour, the second
     * step the second colour, and the third step the first again. The first entry equals
     * ROUTE_COLOR.
     */
    private static final int[] TRAFFIC_COLORS = {Color.rgb(0x2E, 0x8B, 0x57), Color.rgb(0x53, 0x7E, 0xDE)};

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public RouteOverlay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        // The through-point list is kept by reference, not copied, so changes to it before
        // addToMap change which node markers are drawn.
        this.throughPoints = throughPoints;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
        if (!markers.isEmpty()) {
            // The first two markers are start and end; the rest are the nodes.
            for (int i = 2; i < markers.size(); i++) {
                markers.get(i).setVisible(visible);
            }
        }
    }

    /**
     * With colourful lines every step is drawn on its own, in alternating colours.
     */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    /**
     * Draws the route; calling it again first removes what it drew before.
     */
    public void addToMap() {
        // Clearing first keeps repeated calls from stacking duplicate markers and lines on the
        // map.
        removeFromMap();
        if (aMap == null) {
            return;
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_start)).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_end)).title("终点")));
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point))
                        .visible(nodeIconVisible).title("途经点")));
            }
        }
        // all collects the start, every step's points in order and then the end, for the single
        // line drawn when colourful mode is off.
        List<LatLng> all = new ArrayList<>();
        if (startPoint != null) all.add(startPoint);
        if (drivePath != null && drivePath.getSteps() != null) {
            int index = 0;
            for (DriveStep step : drivePath.getSteps()) {
                List<LatLng> stepPoints = new ArrayList<>();
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        stepPoints.add(toLatLng(point));
                    }
                }
                // index grows only when a step is drawn, so a step with fewer than two points is
                // skipped without breaking the alternation of colours.
                if (colorfulLine && stepPoints.size() > 1) {
                    polylines.add(aMap.addPolyline(new PolylineOptions().addAll(stepPoints)
                            .color(TRAFFIC_COLORS[index++ % TRAFFIC_COLORS.length]).width(18)));
                }
                all.addAll(stepPoints);
            }
        }
        if (endPoint != null) all.add(endPoint);
        // The single line needs at least two points; e.g. start and end alone are enough even when
        // the path has no steps.
        if (!colorfulLine && all.size() > 1) {
            polylines.add(aMap.addPolyline(new PolylineOptions().addAll(all).color(ROUTE_COLOR).width(18)));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Emptying the lists keeps index 2 onward pointing at the node markers of the next draw.
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    /**
     * Moves the camera so that the start, the end and the whole path fit, with a 100 px margin.
     */
    public void zoomToSpan() {
        // Without both ends the camera stays where it is, even when the path has points.
        if (aMap == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint).include(endPoint);
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() == null) continue;
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                }
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
