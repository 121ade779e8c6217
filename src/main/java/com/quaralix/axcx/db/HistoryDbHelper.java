/*
 * Keeps the history table of places: each insert stores a map PoiItem with a creation time and its
 * region fields, and title and snippet are encrypted through CryptoHelper. Update, delete, query
 * and exist match rows by poi_id with LIKE. queryTop orders by the autoincrement _id to get the
 * newest entries. The constructor opens a writable connection kept in db, which every other method
 * uses, and transactions are split into beginTransaction and endTransaction calls that callers
 * must pair.
 */
package com.quaralix.axcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amap.api.services.core.PoiItem;
import com.quaralix.axcx.utils.security.CryptoHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public HistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = this.getWritableDatabase();
    }

    /**
     * Runs once when the database file is first created. Because _id is autoincrement, later
     * inserts get larger ids, which queryTop relies on for newest-first order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history (_id integer primary key autoincrement,poi_id varchar(20),create_time timestamp,latitude double,longitude double,title varchar(20),snippet varchar(50),ad_code varchar(20),ad_name varchar(20),city_code varchar(20),city_name varchar(20),province_code varchar(20),province_name varchar(20),postcode varchar(20))");
    }

    /**
     * On a version change only needUpgrade is called; the table itself is left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.needUpgrade(newVersion);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so everything since
     * beginTransaction is committed; there is no rollback path.
     */
    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * create_time is stored as milliseconds since the epoch; returns the new row id, or -1 if
     * SQLite rejects the row.
     */
    public long insert(PoiItem item) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("poi_id", item.getPoiId());
        cv.put("create_time", System.currentTimeMillis());
        cv.put("latitude", item.getLatLonPoint().getLatitude());
        cv.put("longitude", item.getLatLonPoint().getLongitude());
        // Only title and snippet go through encrypt, and HistoryDao.queryTop decrypts exactly
        // these two, so both sides must change together.
        cv.put("title", CryptoHelper.getInstance().encrypt(item.getTitle()));
        cv.put("snippet", CryptoHelper.getInstance().encrypt(item.getSnippet()));
        cv.put("ad_code", item.getAdCode());
        cv.put("ad_name", item.getAdName());
        cv.put("city_code", item.getCityCode());
        cv.put("city_name", item.getCityName());
        cv.put("province_code", item.getProvinceCode());
        cv.put("province_name", item.getProvinceName());
        cv.put("postcode", item.getPostcode());
        return db.insert("history", null, cv);
    }

    public int update(PoiItem item) {
        ContentValues cv = new ContentValues();
        cv.put("poi_id", item.getPoiId());
        cv.put("latitude", item.getLatLonPoint().getLatitude());
        cv.put("longitude", item.getLatLonPoint().getLongitude());
        cv.put("title", CryptoHelper.getInstance().encrypt(item.getTitle()));
        cv.put("snippet", CryptoHelper.getInstance().encrypt(item.getSnippet()));
        cv.put("ad_code", item.getAdCode());
        cv.put("ad_name", item.getAdName());
        cv.put("city_code", item.getCityCode());
        cv.put("city_name", item.getCityName());
        cv.put("province_code", item.getProvinceCode());
        cv.put("province_name", item.getProvinceName());
        cv.put("postcode", item.getPostcode());
        // SQLite LIKE compares ASCII letters without regard to case, and % or _ inside a poi id
        // act as wildcards, so one call can touch several rows. The return value is the number of
        // rows changed.
        return db.update("history", cv, "poi_id like ?", new String[]{item.getPoiId()});
    }

    public int delete(PoiItem item) {
        // Removes every row whose poi_id matches, so duplicates from repeated inserts go together;
        // returns the count removed.
        return db.delete("history", "poi_id like ?", new String[]{item.getPoiId()});
    }

    public int clear() {
        // A null where clause deletes all rows and returns how many there were.
        return db.delete("history", null, null);
    }

    public Cursor queryAll() {
        return db.query("history", null, null, null, null, null, null, null);
    }

    public Cursor query(PoiItem item) {
        return db.query("history", null, "poi_id like ?", new String[]{item.getPoiId()}, null, null, null, null);
    }

    /**
     * top arrives as a string and is bound to LIMIT. For example, "5" on a table with ids 1 to 8
     * returns rows 8, 7, 6, 5, 4.
     */
    public Cursor queryTop(String top) {
        // the row limit is bound as an argument rather than concatenated into the SQL
        String sql = "select * from history order by _id DESC limit ?;";
        return db.rawQuery(sql, new String[]{top});
    }

    /**
     * Counts by loading every row into a cursor; returns 0 when the query throws.
     */
    public int dbCount() {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from history;", null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * The LIKE query narrows the candidates, then each poi_id is compared again with
     * equalsIgnoreCase, so a wildcard match that differs from the id does not count. The loop
     * stops at the first true match.
     */
    public boolean exist(PoiItem item) {
        boolean result = false;
        Cursor cursor = db.query("history", null, "poi_id like ?", new String[]{item.getPoiId()}, null, null, null, null);
        while (cursor.moveToNext()) {
            String pid = cursor.getString(cursor.getColumnIndex("poi_id"));
            if (pid.equalsIgnoreCase(item.getPoiId())) {
                result = true;
                break;
            }
        }
        cursor.close();
        return result;
    }
}
