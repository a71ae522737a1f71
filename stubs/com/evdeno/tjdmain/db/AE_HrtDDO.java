/*
 * Replacement for the watch maker's heart-rate table (com.evdeno.tjdmain.db.AE_HrtDDO), which no
 * registry serves: heart-rate readings by time.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class AE_HrtDDO {

    /** The latest reading of the day ("yyyy-MM-dd"), or null. */
    public BaseDataList.AE_HrtDDat getMaxOfDate(String addr, String date) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT rate, time FROM heart WHERE addr = ?"
                + " AND date = ? ORDER BY time DESC LIMIT 1", DbOpenHelper.Args(addr, date))) {
            if (!c.moveToFirst()) return null;
            BaseDataList.AE_HrtDDat d = new BaseDataList.AE_HrtDDat();
            d.mHrtRate = c.getString(0);
            d.mTime = c.getString(1);
            return d;
        }
    }

    /** Keeps a reading taken at time ("yyyy-MM-dd HH:mm:ss"). */
    public void save(String addr, String time, int rate) {
        ContentValues v = new ContentValues();
        v.put("addr", addr);
        v.put("date", time.substring(0, 10));
        v.put("time", time);
        v.put("rate", rate);
        DbOpenHelper.Db().insertWithOnConflict("heart", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
