/*
 * Replacement for the watch maker's sleep tables (com.evdeno.tjdmain.db.AE_SlpDDO), which no registry
 * serves: the sleep records from the watch and the tidied sleep total of a night.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class AE_SlpDDO {

    /** The night's total saved for date ("yyyy-MM-dd", the evening's date), or null. */
    public BaseDataList.AE_SlpDDat getMaxOfDate(String addr, String date) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT alltimlen FROM sleep_day"
                + " WHERE addr = ? AND date = ?", DbOpenHelper.Args(addr, date))) {
            if (!c.moveToFirst()) return null;
            BaseDataList.AE_SlpDDat d = new BaseDataList.AE_SlpDDat();
            d.mAE_DevAddr = addr;
            d.mDate = date;
            d.mAllTimLen = c.getString(0);
            return d;
        }
    }

    public void save(BaseDataList.AE_SlpDDat d) {
        ContentValues v = new ContentValues();
        v.put("addr", d.mAE_DevAddr);
        v.put("date", d.mDate);
        v.put("alltimlen", d.mAllTimLen);
        DbOpenHelper.Db().insertWithOnConflict("sleep_day", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps one sleep record: start "yyyy-MM-dd HH:mm:ss", length, state (0 awake, 1 light, 2 deep). */
    public void saveRecord(String addr, String start, int minutes, int state) {
        ContentValues v = new ContentValues();
        v.put("addr", addr);
        v.put("start", start);
        v.put("minutes", minutes);
        v.put("state", state);
        DbOpenHelper.Db().insertWithOnConflict("sleep", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
