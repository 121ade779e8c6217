// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): keyword search over the
// stand-in's place table (core.Places), answered on the main looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * This stub matches keywords as substrings against a small local table and does not call the SDK's
 * online POI service.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }
        public boolean getCityLimit() { return cityLimit; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getPageSize() { return pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public int getPageNum() { return pageNum; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return eq(query, q.query) && eq(category, q.category) && eq(city, q.city)
                    && cityLimit == q.cityLimit && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return ((query == null ? 0 : query.hashCode()) * 31 + (city == null ? 0 : city.hashCode())) * 31 + pageNum;
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) { this.query = query; }
    public Query getQuery() { return query; }
    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    /** Places whose name, address or type holds the keyword (and the category, if given), in the query's city when limited. */
    public PoiResult searchPOI() {
        ArrayList<PoiItem> found = new ArrayList<>();
        String key = query.getQueryString() == null ? "" : query.getQueryString().trim();
        String cat = query.getCategory() == null ? "" : query.getCategory().trim();
        for (Places.Place p : Places.all()) {
            if (query.getCityLimit() && !p.inCity(query.getCity())) continue;
            if (!key.isEmpty() && !(p.name.contains(key) || p.address.contains(key) || p.type.contains(key))) continue;
            if (!cat.isEmpty() && !p.type.contains(cat)) continue;
            found.add(p.toPoiItem());
        }
        int from = Math.min(found.size(), query.getPageNum() * query.getPageSize());
        int to = Math.min(found.size(), from + query.getPageSize());
        int pages = (found.size() + query.getPageSize() - 1) / query.getPageSize();
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pages);
    }

    public void searchPOIAsyn() {
        // The search runs at once on the calling thread, and only the callback is posted to the
        // main looper. The SDK does its search work in the background.
        final PoiResult result = searchPOI();
        final OnPoiSearchListener l = listener;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(result, Places.OK);
            }
        });
    }
}
