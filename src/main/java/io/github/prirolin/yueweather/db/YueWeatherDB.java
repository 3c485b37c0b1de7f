/*
 * Wraps one writable SQLite database that holds a County table, and offers inserts, lookups that
 * narrow from province to city to county, and keyword search. getInstance creates the single
 * instance on its first call, which opens the database through YueWeatherOpenHelper; every later
 * call returns that same instance. Each query opens a cursor, copies columns into plain strings or
 * County objects, and closes the cursor before returning, so no cursor escapes to callers.
 */
package io.github.prirolin.yueweather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.github.prirolin.yueweather.model.County;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class YueWeatherDB {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "yue_weather.db";

    /**
     * 数据库版本号
     */
    private static final int DB_VERSION = 1;

    /**
     * 单例实例
     */
    private static YueWeatherDB yueWeatherDB;

    /**
     * SQLiteDatabase实例
     */
    private SQLiteDatabase db;

    /**
     * 私有构造方法，打开数据库
     * @param context 上下文
     */
    private YueWeatherDB (Context context) {

        // 数据库帮助类实例
        YueWeatherOpenHelper yueWeatherOpenHelper = new YueWeatherOpenHelper(
                context, DB_NAME, null, DB_VERSION
        );

        // 开启数据库
        db = yueWeatherOpenHelper.getWritableDatabase();

    }

    /**
     * synchronized保证线程同步
     * @param context 上下文
     * @return YueWeatherDB实例
     */
    public synchronized static YueWeatherDB getInstance(Context context) {

        // Only the first call builds the instance; later calls ignore their context argument, so
        // the database stays tied to the context given first.
        if (yueWeatherDB == null) {
            yueWeatherDB = new YueWeatherDB(context);
        }
        return yueWeatherDB;

    }

    /**
     * 保存County数据
     * @param county County对象
     */
    public void insertCounty(County county) {

        // Values are bound to the ? placeholders in array order, so the column list and the array
        // must stay in the same order.
        db.execSQL(
                "insert into County(code, county_name_english, " +
                        "county_name, city_name, province_name) values(?, ?, ?, ?, ?)",
                new String[]{
                        county.getCode(),
                        county.getCountyNameEnglish(),
                        county.getCountyName(),
                        county.getCityName(),
                        county.getProvinceName()
                }
        );

    }

    /**
     * 获取省份列表
     * @return 返回省份List
     */
    public List<String> getProvinces() {

        List<String> list = new ArrayList<>();

        // distinct is needed because every county row repeats its province name; without it a
        // province would appear once per county.
        String sql = "select distinct province_name from County";

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // The column index is looked up by name on every row; a missing column would make
            // getColumnIndex return -1 and the read fail.
            list.add(cursor.getString(cursor.getColumnIndex("province_name")));
        }
        cursor.close();

        return list;

    }

    /**
     * 获取城市列表
     * @param provinceName 省份名
     * @return 城市列表
     */
    public List<String> getCities(String provinceName) {

        List<String> list = new ArrayList<>();

        // Returns each city of the given province once; an unknown province gives an empty list.
        String sql = "select distinct city_name from County where province_name = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{provinceName});

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("city_name")));
        }
        cursor.close();

        return list;

    }

    /**
     * 获取区县列表
     * @param provinceName 省份名
     * @param cityName 城市名
     * @return 区县列表
     */
    public List<String> getCounties(String provinceName, String cityName) {

        List<String> list = new ArrayList<>();

        // Filtering on both names keeps cities with the same name in different provinces apart;
        // cityName is bound first to match the placeholder order.
        String sql = "select * from County where city_name = ? and province_name = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{cityName, provinceName});

        while (cursor.moveToNext()) {
            // Only county_name is collected, although select * reads every column.
            list.add(cursor.getString(cursor.getColumnIndex("county_name")));
        }
        cursor.close();

        return list;

    }

    /**
     * 获取数据库中的一条数据
     *
     * @param provinceName 省份名
     * @param cityName     市区名
     * @param countyName   县区名
     * @return County对象
     */
    public County getCounty(String provinceName, String cityName, String countyName) {

        String sql = "select * from County where county_name = ? and city_name = ? and province_name = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{countyName, cityName, provinceName});

        // A County is returned even when no row matches, so callers get an empty object rather
        // than null; if several rows match, each pass overwrites the fields and the last row wins.
        County county = new County();

        while (cursor.moveToNext()) {
            // county_name_english is not copied, so the returned County leaves it unset.
            county.setCode(cursor.getString(cursor.getColumnIndex("code")));
            county.setCountyName(cursor.getString(cursor.getColumnIndex("county_name")));
            county.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
            county.setProvinceName(cursor.getString(cursor.getColumnIndex("province_name")));
        }
        cursor.close();

        return county;

    }

    /**
     * 按关键字搜索County列表
     *
     * @param keyword 关键字
     * @return 搜索到的List
     */
    public List<County> searchCounty(String keyword) {

        List<County> list = new ArrayList<>();

        // SQLite glob is case-sensitive and treats * and ? as wildcards, so any * or ? inside the
        // keyword also acts as a wildcard.
        String sql = "select * from County where county_name glob ? or county_name_english glob ?";

        // The Chinese name matches the keyword anywhere, the English name only as a prefix:
        // keyword "bei" gives "*bei*" and "bei*", and because the match is case-sensitive
        // "Beijing" does not match.
        Cursor cursor = db.rawQuery(sql, new String[]{"*" + keyword + "*", keyword + "*"});

        while (cursor.moveToNext()) {

            County county = new County();

            // Same four fields as getCounty; the English name is again left unset.
            county.setCode(cursor.getString(cursor.getColumnIndex("code")));
            county.setCountyName(cursor.getString(cursor.getColumnIndex("county_name")));
            county.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
            county.setProvinceName(cursor.getString(cursor.getColumnIndex("province_name")));

            list.add(county);

        }
        cursor.close();

        return list;

    }

}
