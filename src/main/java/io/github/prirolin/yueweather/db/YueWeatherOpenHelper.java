/*
 * Creates the SQLite file holding the County table, one row per county with five text columns.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet.
 */
package io.github.prirolin.yueweather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，建立County表
 */
public class YueWeatherOpenHelper extends SQLiteOpenHelper {

    /**
     * County建表语句
     */
    private static final String CREATE_COUNTY = "create table County ("
            + "code text, "
            + "county_name_english text, "
            + "county_name text, "
            + "city_name text, "
            + "province_name text)";

    public YueWeatherOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, on first creation; an existing file keeps its schema.
        db.execSQL(CREATE_COUNTY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
