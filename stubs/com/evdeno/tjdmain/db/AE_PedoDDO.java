/*
 * Replacement for the watch maker's daily pedometer table (com.evdeno.tjdmain.db.AE_PedoDDO), which
 * no registry serves: one record of steps, distance and calories a watch a day, plus hour buckets.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class AE_PedoDDO {

    /** The day's record ("yyyy-MM-dd"), or null. */
    public BaseDataList.AE_PedoDDat getMaxOfDate(String addr, String date) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT step, time, distance, calorie FROM pedo_day"
                + " WHERE addr = ? AND date = ?", DbOpenHelper.Args(addr, date))) {
            if (!c.moveToFirst()) return null;
            BaseDataList.AE_PedoDDat d = new BaseDataList.AE_PedoDDat();
            d.mStep = c.getString(0);
            d.mTime = c.getString(1);
            d.mDistance = c.getString(2);
            d.mCalorie = c.getString(3);
            return d;
        }
    }

    /** Keeps the day's totals (distance in metres, calories in kcal), replacing earlier ones. */
    public void saveDay(String addr, String date, String time, int step, int distance, int calorie) {
        ContentValues v = new ContentValues();
        v.put("addr", addr);
        v.put("date", date);
        v.put("time", time);
        v.put("step", step);
        v.put("distance", distance);
        v.put("calorie", calorie);
        DbOpenHelper.Db().insertWithOnConflict("pedo_day", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps the steps of one hour (0..23) of a day, replacing earlier ones. */
    public void saveHour(String addr, String date, int hour, int step) {
        ContentValues v = new ContentValues();
        v.put("addr", addr);
        v.put("date", date);
        v.put("hour", hour);
        v.put("step", step);
        DbOpenHelper.Db().insertWithOnConflict("pedo_hour", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
