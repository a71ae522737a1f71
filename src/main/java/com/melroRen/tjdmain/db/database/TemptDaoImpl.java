/*
 * Stores and reads temperature readings, two values per time, for each device in the shared
 * database through an application-context singleton. Writes replace on conflict, and reads return
 * one device's readings for a day as TemptData.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroRen.tjdmain.db.enity.TemptData;

import java.util.ArrayList;
import java.util.List;

/**
 * Temperature readings in table TemptureData, one row per time.
 */
public class TemptDaoImpl {
    private static TemptDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private TemptDaoImpl(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
    }

    public static synchronized TemptDaoImpl getInstance(Context context) {
        // Rebuilt with its own helper when the application context differs.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new TemptDaoImpl(context);
        }
        return mInstance;
    }

    // tempA is the head (body) value, tempB the wrist value; a row of the same time is replaced
    public void SaveTemptData(String day, String dateTime, String mac, String tempA, String tempB) {
        ContentValues cv = new ContentValues();
        cv.put(DBOpenHelper.Tempt_Date, day);
        cv.put(DBOpenHelper.Tempt_DateTime, dateTime);
        cv.put(DBOpenHelper.Tempt_DevCode, mac);
        cv.put(DBOpenHelper.Tempt_HeadData, tempA);
        cv.put(DBOpenHelper.Tempt_WristData, tempB);
        // CONFLICT_REPLACE deletes a row that clashes with a unique constraint and inserts this
        // one instead of failing.
        mHelper.getWritableDatabase().insertWithOnConflict(DBOpenHelper.TABLE_NAME_Tempt, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // the day's readings of one device, newest first
    public List<TemptData> getTemptDataList(String mac, String day) {
        List<TemptData> list = new ArrayList<>();
        // The day column must equal day exactly, and times sort as text, so newest first holds
        // only while all times share one fixed-width format.
        Cursor c = mHelper.getReadableDatabase().query(DBOpenHelper.TABLE_NAME_Tempt, null,
                DBOpenHelper.Tempt_DevCode + "=? AND " + DBOpenHelper.Tempt_Date + "=?",
                new String[]{mac, day}, null, null, DBOpenHelper.Tempt_DateTime + " DESC");
        // The device column is not read back; no match gives an empty list.
        while (c.moveToNext()) {
            // Arguments follow TemptData's constructor: date, time, head value, wrist value.
            list.add(new TemptData(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Tempt_Date)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Tempt_DateTime)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Tempt_HeadData)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Tempt_WristData))));
        }
        c.close();
        return list;
    }
}
