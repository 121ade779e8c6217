// Part of the AMap search stand-in (com.amap.api.services): the small place table that POI search, reverse
// geocoding and the location stand-in's address fields are computed from. The table is the class-path
// resource com/amap/api/services/core/places.txt (stubs/resources). Not a class of the SDK.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** AMap's success code. */
    public static final int OK = 1000;

    public static final class Place {
        public final String id, name, type, address, province, city, district, adcode, citycode, postcode;
        public final double lat, lng;

        Place(String[] f) {
            id = f[0]; name = f[1]; type = f[2]; address = f[3];
            lat = Double.parseDouble(f[4]); lng = Double.parseDouble(f[5]);
            province = f[6]; city = f[7]; district = f[8]; adcode = f[9]; citycode = f[10]; postcode = f[11];
        }

        public String provinceCode() { return adcode.substring(0, 2) + "0000"; }

        public String cityAdcode() { return adcode.substring(0, 4) + "00"; }

        /** Address as AMap formats it: province, city (once for a municipality), then the street address. */
        public String formattedAddress() { return province + (city.equals(province) ? "" : city) + address; }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
            item.setAdCode(adcode);
            item.setAdName(district);
            item.setCityCode(citycode);
            item.setCityName(city);
            item.setProvinceCode(provinceCode());
            item.setProvinceName(province);
            item.setPostcode(postcode);
            item.setTypeDes(type);
            return item;
        }

        /** True when city is empty or names this place's city or district (name, name without suffix, adcode or city code). */
        public boolean inCity(String c) {
            if (c == null || c.trim().isEmpty()) return true;
            c = c.trim();
            return c.equals(citycode) || c.equals(adcode) || c.equals(cityAdcode()) || c.equals(provinceCode())
                    || city.startsWith(c) || c.startsWith(city) || district.startsWith(c) || province.startsWith(c);
        }
    }

    private static List<Place> table;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (table == null) {
            List<Place> list = new ArrayList<>();
            InputStream in = Places.class.getResourceAsStream("places.txt");
            if (in == null) {
                throw new IllegalStateException("com/amap/api/services/core/places.txt is not on the class path (stubs/resources)");
            }
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    list.add(new Place(line.split("\t")));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            table = Collections.unmodifiableList(list);
        }
        return table;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Places within maxMetres of the point, nearest first. */
    public static List<Place> near(final double lat, final double lng, double maxMetres) {
        List<Place> list = new ArrayList<>();
        for (Place p : all()) {
            if (distance(lat, lng, p.lat, p.lng) <= maxMetres) list.add(p);
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return list;
    }

    /** The nearest place within maxMetres, or null. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        List<Place> list = near(lat, lng, maxMetres);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs r on the main looper, as the SDK delivers its answers. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
