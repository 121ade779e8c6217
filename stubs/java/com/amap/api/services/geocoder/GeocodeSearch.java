// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse geocoding from
// the stand-in's place table (core.Places), answered on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /** How far the nearest table place may lie for its region to count as the point's region. */
    static final double REGION_METRES = 50000;
    static final int MAX_POIS = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The region of the nearest place within 50 km, and the places within that distance nearest first as the pois
     * (each with its distance); far from every place, an address with empty fields and no pois.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        List<Places.Place> near = Places.near(p.getLatitude(), p.getLongitude(), REGION_METRES);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : near) {
            if (pois.size() >= MAX_POIS) break;
            PoiItem item = place.toPoiItem();
            item.setDistance((int) Math.round(Places.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lng)));
            pois.add(item);
        }
        return new RegeocodeAddress(near.isEmpty() ? null : near.get(0), pois);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        final OnGeocodeSearchListener l = listener;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onRegeocodeSearched(result, Places.OK);
            }
        });
    }
}
