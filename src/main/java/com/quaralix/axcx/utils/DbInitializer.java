package com.quaralix.axcx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.bean.AMapCityData;
import com.quaralix.axcx.city.AssetReader;
import com.quaralix.axcx.db.CityDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地行政区划库: 首次使用时把 assets/city_table.json 导入 city 表(数据库 dbcity), 并把偏好
 * "initDB" 置为 false; 其后按 adcode / 名称 / 上级查询.
 */
public class DbInitializer {

    private static final String DB_NAME = "dbcity";
    private static final String ASSET_NAME = "city_table.json";
    public static final String LEVEL_PROVINCE = "province";
    public static final String LEVEL_CITY = "city";
    public static final String LEVEL_DISTRICT = "district";
    /**
     * The parent adcode of every province.
     */
    public static final int COUNTRY_ADCODE = 100000;

    private static CityDbHelper cityDb;
    private static Context cityDbContext;
    private Context context;

    public DbInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public DbInitializer() {
        this(MyApp.getInstance());
    }

    /**
     * One helper per application context is shared by all instances.
     */
    private CityDbHelper getCityDb() {
        synchronized (DbInitializer.class) {
            if (cityDb == null || cityDbContext != context) {
                cityDb = new CityDbHelper(context, DB_NAME, null, 1);
                cityDbContext = context;
            }
        }
        return cityDb;
    }

    /**
     * Replaces the city table with the rows of the asset in one transaction, then writes
     * initDB=false so that later starts skip the import.
     */
    public void insert2DB() {
        String json = AssetReader.getFromAssets(context, ASSET_NAME);
        List<AMapCityBean> beans = JSON.parseArray(json, AMapCityBean.class);
        if (beans == null || beans.isEmpty()) {
            LogUtils.i("insert2DB: no city data");
            return;
        }
        CityDbHelper db = getCityDb();
        db.beginTransaction();
        db.clear();
        for (AMapCityBean bean : beans) {
            db.insert(bean);
        }
        db.endTransaction();
        getPreferences().edit().putBoolean("initDB", false).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Imports the table when the preference says it has not been imported yet.
     */
    private CityDbHelper getFilledDb() {
        if (getPreferences().getBoolean("initDB", true)) {
            insert2DB();
        }
        return getCityDb();
    }

    public AMapCityData getProvinces() {
        return new AMapCityData(readAll(getFilledDb().queryChildren(COUNTRY_ADCODE, LEVEL_PROVINCE)));
    }

    /**
     * Cities of a province; an empty list when it has none.
     */
    public AMapCityData getCities(int parent) {
        return new AMapCityData(readAll(getFilledDb().queryChildren(parent, LEVEL_CITY)));
    }

    /**
     * Districts and counties of a city; an empty list when it has none.
     */
    public AMapCityData getDistrict(int parent) {
        return new AMapCityData(readAll(getFilledDb().queryChildren(parent, LEVEL_DISTRICT)));
    }

    /**
     * The region of adcode and its ancestors, most specific first: for a district "340104" it
     * holds 蜀山区, 合肥市, 安徽省. An unknown adcode gives an empty list.
     */
    public AMapCityData getInitCities(String adcode) {
        List<AMapCityBean> chain = new ArrayList<>();
        AMapCityBean bean = getByAdcode(adcode);
        while (bean != null && chain.size() < 3) {
            chain.add(bean);
            if (bean.getParent() == COUNTRY_ADCODE || LEVEL_PROVINCE.equals(bean.getLevel())) {
                break;
            }
            bean = getByAdcode(String.valueOf(bean.getParent()));
        }
        return new AMapCityData(chain);
    }

    /**
     * The region with this adcode, or null.
     */
    public AMapCityBean getByAdcode(String adcode) {
        if (adcode == null || adcode.isEmpty()) {
            return null;
        }
        List<AMapCityBean> beans = readAll(getFilledDb().queryCityName(adcode));
        return beans.isEmpty() ? null : beans.get(0);
    }

    /**
     * The region with this name, a city when a province and a city share it (上海市), or null.
     */
    public AMapCityBean getByCityName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        List<AMapCityBean> beans = readAll(getFilledDb().queryAdcode(name));
        for (AMapCityBean bean : beans) {
            if (LEVEL_CITY.equals(bean.getLevel())) {
                return bean;
            }
        }
        return beans.isEmpty() ? null : beans.get(0);
    }

    private List<AMapCityBean> readAll(Cursor cursor) {
        List<AMapCityBean> beans = new ArrayList<>();
        if (cursor == null) {
            return beans;
        }
        try {
            while (cursor.moveToNext()) {
                beans.add(new AMapCityBean(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("adcode")),
                        cursor.getString(cursor.getColumnIndex("citycode")),
                        cursor.getString(cursor.getColumnIndex("level")),
                        cursor.getInt(cursor.getColumnIndex("parent"))));
            }
        } finally {
            cursor.close();
        }
        return beans;
    }
}
