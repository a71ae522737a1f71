/*
 * Replacement for the watch maker's blood-pressure table (com.evdeno.tjdmain.db.AE_BldPrsDDO), which
 * no registry serves: blood-pressure readings by time.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class AE_BldPrsDDO {

    /** The latest reading of the day ("yyyy-MM-dd"), or null. */
    public BaseDataList.AE_BldPrsDDat getMaxOfDate(String addr, String date) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT high, low, time FROM bldprs WHERE addr = ?"
                + " AND date = ? ORDER BY time DESC LIMIT 1", DbOpenHelper.Args(addr, date))) {
            if (!c.moveToFirst()) return null;
            BaseDataList.AE_BldPrsDDat d = new BaseDataList.AE_BldPrsDDat();
            d.mHPress = c.getString(0);
            d.mLPress = c.getString(1);
            d.mTime = c.getString(2);
            return d;
        }
    }

    /** Keeps a reading taken at time ("yyyy-MM-dd HH:mm:ss"). */
    public void save(String addr, String time, int high, int low) {
        ContentValues v = new ContentValues();
        v.put("addr", addr);
        v.put("date", time.substring(0, 10));
        v.put("time", time);
        v.put("high", high);
        v.put("low", low);
        DbOpenHelper.Db().insertWithOnConflict("bldprs", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
