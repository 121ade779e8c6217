/*
 * Gives static access to one shared HistoryDbHelper for the history table in the "dbhistory"
 * database and turns its rows back into map PoiItem objects. Inserts, deletes, counts and
 * existence checks pass straight to the helper. queryTop reads the newest rows and decrypts title
 * and snippet, the two columns the helper encrypts on insert.
 */
package com.quaralix.axcx.db;

import android.database.Cursor;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.security.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
    /**
     * Created when the class loads, which opens the database file at once because the helper's
     * constructor asks for a writable database; version 1 is passed here.
     */
    static HistoryDbHelper mDatabase = new HistoryDbHelper(MyApp.getInstance(), "dbhistory", null, 1);

    /**
     * Returns the shared helper. The synchronized double check only builds a new one if the field
     * has been set to null.
     */
    public static HistoryDbHelper getDatabase() {
        if (mDatabase == null) {
            synchronized (HistoryDao.class) {
                if (mDatabase == null) {
                    mDatabase = new HistoryDbHelper(MyApp.getInstance(), "dbhistory", null, 1);
                }
            }
        }
        return mDatabase;
    }

    /**
     * Returns the new row id from the helper; duplicates are not filtered, so the same place
     * inserted twice is stored as two rows.
     */
    public static long insert(PoiItem poi) throws Exception {
        return getDatabase().insert(poi);
    }

    /**
     * top is passed through as the LIMIT value, so "10" yields at most the ten newest rows, newest
     * first. Any exception, including a decrypt failure, is printed and the rows read so far are
     * returned, so the result can be partial or empty but never null.
     */
    public static List<PoiItem> queryTop(String top) {
        List<PoiItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The read runs inside a transaction that the helper's endTransaction commits.
            getDatabase().beginTransaction();
            cursor = getDatabase().queryTop(top);
            while (cursor.moveToNext()) {
                // Column positions are looked up by name for each row. The rebuilt PoiItem carries
                // the same coordinates, ids and region fields that insert stored.
                String poiId = cursor.getString(cursor.getColumnIndex("poi_id"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                String title = CryptoHelper.getInstance().decrypt(cursor.getString(cursor.getColumnIndex("title")));
                String snippet = CryptoHelper.getInstance().decrypt(cursor.getString(cursor.getColumnIndex("snippet")));

                String adCode = cursor.getString(cursor.getColumnIndex("ad_code"));
                String adName = cursor.getString(cursor.getColumnIndex("ad_name"));
                String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                String provinceCode = cursor.getString(cursor.getColumnIndex("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
                String postcode = cursor.getString(cursor.getColumnIndex("postcode"));
                LatLonPoint point = new LatLonPoint(latitude, longitude);
                PoiItem item = new PoiItem(poiId, point, title, snippet);
                item.setAdCode(adCode);
                item.setAdName(adName);
                item.setCityCode(cityCode);
                item.setCityName(cityName);
                item.setProvinceCode(provinceCode);
                item.setProvinceName(provinceName);
                item.setPostcode(postcode);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed and ended here on both the normal and the failed path so the cursor and the
            // shared connection are released.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            getDatabase().endTransaction();
        }
        return list;
    }

    public static int delete(PoiItem poi) {
        return getDatabase().delete(poi);
    }

    public static boolean exist(PoiItem poi) {
        return getDatabase().exist(poi);
    }

    public static int dbCount() {
        return getDatabase().dbCount();
    }
}
