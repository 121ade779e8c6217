// Stand-in for the AMap map SDK's LatLng (com.amap.api.maps.model): an immutable latitude/longitude pair.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        // Longitude is kept as given in this stub, unlike AMap's LatLng, which wraps it into the
        // range from -180 up to 180 degrees.
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng p = (LatLng) o;
        return Double.compare(latitude, p.latitude) == 0 && Double.compare(longitude, p.longitude) == 0;
    }

    @Override
    public int hashCode() { return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode(); }

    @Override
    public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
