/*
 * Stores AMapCityBean records in a city table with name, adcode, citycode, level and parent. A
 * writable connection is opened in the constructor and shared by all methods. Lookups work both
 * ways: queryCityName finds rows by adcode and queryAdcode finds rows by name. Update and delete
 * match on adcode, and each returned cursor must be closed by the caller.
 */
package com.quaralix.axcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralix.axcx.bean.AMapCityBean;

public class CityDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public CityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id has no autoincrement, so SQLite gives a new row one more than the largest current
        // _id; the bean's own id is kept separately in the id column.
        db.execSQL("create table city(_id integer primary key,id integer,name varchar(20),adcode varchar(20),citycode varchar(20),level varchar(20),parent integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.needUpgrade(newVersion);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Always commits whatever ran since beginTransaction; the two calls must be paired.
     */
    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the bean's fields unchanged and returns the new row id, or -1 on failure; nothing
     * stops the same adcode from being inserted twice.
     */
    public long insert(AMapCityBean city) {
        ContentValues cv = new ContentValues();
        cv.put("id", city.getId());
        cv.put("name", city.getName());
        cv.put("adcode", city.getAdcode());
        cv.put("citycode", city.getCitycode());
        cv.put("level", city.getLevel());
        cv.put("parent", city.getParent());
        return db.insert("city", null, cv);
    }

    public int update(AMapCityBean city) {
        ContentValues cv = new ContentValues();
        cv.put("id", city.getId());
        cv.put("name", city.getName());
        cv.put("adcode", city.getAdcode());
        cv.put("citycode", city.getCitycode());
        cv.put("level", city.getLevel());
        cv.put("parent", city.getParent());
        // adcode is matched with LIKE, so the comparison ignores ASCII case and % or _ act as
        // wildcards; returns the number of rows changed.
        return db.update("city", cv, "adcode like ?", new String[]{city.getAdcode()});
    }

    public int delete(AMapCityBean city) {
        return db.delete("city", "adcode like ?", new String[]{city.getAdcode()});
    }

    public int clear() {
        // Removes every city row and returns how many were deleted.
        return db.delete("city", null, null);
    }

    public Cursor query() {
        return db.query("city", null, null, null, null, null, null, null);
    }

    public Cursor query(AMapCityBean city) {
        return db.query("city", null, "adcode like ?", new String[]{city.getAdcode()}, null, null, null, null);
    }

    /**
     * Filters by the adcode column and returns whole rows; the name is then read from the cursor.
     */
    public Cursor queryCityName(String adcode) {
        return db.query("city", null, "adcode like ?", new String[]{adcode}, null, null, null, null);
    }

    /**
     * Rows of one level whose parent is the given adcode, ordered by adcode.
     */
    public Cursor queryChildren(int parent, String level) {
        return db.query("city", null, "parent = ? and level = ?", new String[]{String.valueOf(parent), level}, null, null, "adcode", null);
    }

    /**
     * Filters by the name column: a city name matches regardless of ASCII case, and the returned
     * rows carry its adcode.
     */
    public Cursor queryAdcode(String city) {
        return db.query("city", null, "name like ?", new String[]{city}, null, null, null, null);
    }
}
