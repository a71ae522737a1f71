/*
 * Replacement for the watch maker's SDK database (com.evdeno.tjdmain.db.DbOpenHelper), which no
 * registry serves: the SDK's own SQLite store of devices, steps, sleep, heart rate, blood pressure
 * and user records (file "tjd_sdk.db", apart from the app's database).
 */
package com.evdeno.tjdmain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper sMe;
    private final Context mCtx;

    private DbOpenHelper(Context context) {
        super(context.getApplicationContext(), "tjd_sdk.db", null, 1);
        mCtx = context.getApplicationContext();
    }

    /** The store of this application (a new application gets its own). */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (sMe == null || sMe.mCtx != context.getApplicationContext()) {
            sMe = new DbOpenHelper(context);
        }
        return sMe;
    }

    /** The store opened by getInstance. */
    public static SQLiteDatabase Db() {
        return sMe.getWritableDatabase();
    }

    /** Query arguments, a null one (no watch yet) as "" so it matches no record. */
    public static String[] Args(String... a) {
        String[] out = new String[a.length];
        for (int i = 0; i < a.length; i++) out[i] = a[i] == null ? "" : a[i];
        return out;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dev_list (addr TEXT PRIMARY KEY, name TEXT, devtype TEXT)");
        db.execSQL("CREATE TABLE pedo_day (addr TEXT, date TEXT, time TEXT, step INTEGER,"
                + " distance INTEGER, calorie INTEGER, PRIMARY KEY (addr, date))");
        db.execSQL("CREATE TABLE pedo_hour (addr TEXT, date TEXT, hour INTEGER, step INTEGER,"
                + " PRIMARY KEY (addr, date, hour))");
        db.execSQL("CREATE TABLE sleep (addr TEXT, start TEXT, minutes INTEGER, state INTEGER,"
                + " PRIMARY KEY (addr, start))");
        db.execSQL("CREATE TABLE sleep_day (addr TEXT, date TEXT, alltimlen INTEGER,"
                + " PRIMARY KEY (addr, date))");
        db.execSQL("CREATE TABLE heart (addr TEXT, date TEXT, time TEXT, rate INTEGER,"
                + " PRIMARY KEY (addr, time))");
        db.execSQL("CREATE TABLE bldprs (addr TEXT, date TEXT, time TEXT, high INTEGER, low INTEGER,"
                + " PRIMARY KEY (addr, time))");
        db.execSQL("CREATE TABLE usr_sport (addr TEXT PRIMARY KEY, goal TEXT, userid TEXT)");
        db.execSQL("CREATE TABLE usr_info (ukey TEXT PRIMARY KEY, height TEXT, weight TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
