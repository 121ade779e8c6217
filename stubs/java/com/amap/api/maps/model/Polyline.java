// Stand-in for the AMap map SDK's Polyline (com.amap.api.maps.model): the points and style of a line on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line is built here from options and a host, and only points, width, colour and visibility are
 * copied; the SDK makes a Polyline through AMap.addPolyline and also draws the options' gradient
 * and custom texture.
 */
public final class Polyline {
    private static int count;

    private final OverlayHost host;
    private final String id;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible, removed;

    public Polyline(OverlayHost host, PolylineOptions o) {
        this.host = host;
        this.id = "Polyline" + (++count);
        points = new ArrayList<>(o.points);
        width = o.width;
        color = o.color;
        visible = o.visible;
    }

    public String getId() { return id; }
    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isRemoved() { return removed; }

    public void remove() {
        if (removed) return;
        removed = true;
        host.removeOverlay(this);
    }
}
