// Stand-in for the AMap map SDK's MarkerOptions (com.amap.api.maps.model).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title, snippet;
    float anchorU = 0.5f, anchorV = 1f, zIndex, rotateAngle;
    boolean visible = true, infoWindowEnable = true;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions rotateAngle(float angle) { this.rotateAngle = angle; return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { this.infoWindowEnable = enable; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public boolean isVisible() { return visible; }
}
