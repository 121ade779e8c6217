// Stand-in for the AMap map SDK's Marker (com.amap.api.maps.model): keeps position (or a fixed screen pixel,
// whose position then follows the camera), title, snippet, icon, object, visibility, z-index and rotation;
// shows its info window through the map's InfoWindowAdapter; runs a TranslateAnimation to its end point.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {
    private static int count;

    private final OverlayHost host;
    private final String id;
    private LatLng position;
    private Point pixel;
    private String title, snippet;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible, infoWindowEnable, removed;
    private float zIndex, rotateAngle, anchorU, anchorV;
    private Animation animation;

    public Marker(OverlayHost host, MarkerOptions o) {
        this.host = host;
        this.id = "Marker" + (++count);
        position = o.position;
        icon = o.icon;
        title = o.title;
        snippet = o.snippet;
        visible = o.visible;
        infoWindowEnable = o.infoWindowEnable;
        zIndex = o.zIndex;
        rotateAngle = o.rotateAngle;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
    }

    public String getId() { return id; }

    /** The set position, or for a marker fixed by pixels the point under that pixel now. */
    public LatLng getPosition() {
        return pixel != null ? host.fromScreen(pixel.x, pixel.y) : position;
    }

    public void setPosition(LatLng position) {
        this.pixel = null;
        this.position = position;
    }

    /** Fixes the marker to a screen pixel: it stays there while the camera moves. */
    public void setPositionByPixels(int x, int y) {
        this.pixel = new Point(x, y);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float angle) { this.rotateAngle = ((angle % 360) + 360) % 360; }
    public void setRotateAngleNotUpdate(float angle) { setRotateAngle(angle); }
    public boolean isRemoved() { return removed; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public boolean isInfoWindowEnable() { return infoWindowEnable; }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) hideInfoWindow();
    }

    public void showInfoWindow() {
        if (!removed && infoWindowEnable) host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Runs the animation set: a TranslateAnimation leaves the marker, when its duration is over, at the point its
     * interpolator gives for the end (the target for a plain one, the start again for a bounce that returns).
     */
    public boolean startAnimation() {
        if (!(animation instanceof TranslateAnimation) || removed) return false;
        final TranslateAnimation a = (TranslateAnimation) animation;
        final float f = a.getInterpolator() != null ? a.getInterpolator().getInterpolation(1f) : 1f;
        final Point fromPx = pixel;
        final LatLng from = getPosition();
        host.post(new Runnable() {
            @Override
            public void run() {
                if (removed || from == null) return;
                if (fromPx != null) {
                    Point to = host.toScreen(a.getTarget());
                    pixel = new Point(Math.round(fromPx.x + (to.x - fromPx.x) * f), Math.round(fromPx.y + (to.y - fromPx.y) * f));
                } else {
                    LatLng to = a.getTarget();
                    position = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                            from.longitude + (to.longitude - from.longitude) * f);
                }
            }
        }, a.getDuration());
        return true;
    }

    public void remove() {
        if (removed) return;
        hideInfoWindow();
        removed = true;
        host.removeOverlay(this);
    }

    public void destroy() {
        remove();
        object = null;
    }

    @Override
    public boolean equals(Object o) { return o instanceof Marker && id.equals(((Marker) o).id); }

    @Override
    public int hashCode() { return id.hashCode(); }
}
