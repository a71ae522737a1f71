/*
 * Stores and reads blood-oxygen readings through one process-wide instance bound to the
 * application context. Each write is a single insert with conflict replacement, and each read
 * returns one device's readings for a day as BldOxyGenData objects.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroRen.tjdmain.db.enity.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood-oxygen readings in table BldOxyGenData, one row per time.
 */
public class BldOxyGenDaoImpl {
    /**
     * Database file and version also used by the clock, ECG, function, plan and temperature DAOs,
     * so all of these tables live in one file.
     */
    public static final String DB_NAME = "tjdmain_app.db";
    public static final int DB_VERSION = 1;

    private static BldOxyGenDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private BldOxyGenDaoImpl(Context context) {
        // Keeping the application context avoids holding an Activity for the singleton's lifetime.
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, DB_NAME, null, DB_VERSION);
    }

    public static synchronized BldOxyGenDaoImpl getInstance(Context context) {
        // A new instance, with its own helper, is made when none exists or when the application
        // context differs from the stored one.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new BldOxyGenDaoImpl(context);
        }
        return mInstance;
    }

    // a reading already stored for the same time is replaced
    public void SaveBldOxyGenData(String day, String dateTime, String mac, String value) {
        ContentValues cv = new ContentValues();
        cv.put(DBOpenHelper.BldOxyGen_Date, day);
        cv.put(DBOpenHelper.BldOxyGen_Time, dateTime);
        cv.put(DBOpenHelper.BldOxyGen_DevCode, mac);
        cv.put(DBOpenHelper.BldOxyGen_Data, value);
        // CONFLICT_REPLACE removes a row that breaks a unique constraint and inserts this one
        // instead of failing.
        mHelper.getWritableDatabase().insertWithOnConflict(DBOpenHelper.TABLE_NAME_BldOxyGen, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // the day's readings of one device, newest first
    public List<BldOxyGenData> getBldOxyGenData(String mac, String day) {
        List<BldOxyGenData> list = new ArrayList<>();
        // Times are compared as text, so the order is newest first only while every time string
        // has the same fixed-width format.
        Cursor c = mHelper.getReadableDatabase().query(DBOpenHelper.TABLE_NAME_BldOxyGen, null,
                DBOpenHelper.BldOxyGen_DevCode + "=? AND " + DBOpenHelper.BldOxyGen_Date + "=?",
                new String[]{mac, day}, null, null, DBOpenHelper.BldOxyGen_Time + " DESC");
        // The device column is not read back; an empty result gives an empty list, not null.
        while (c.moveToNext()) {
            list.add(new BldOxyGenData(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.BldOxyGen_Date)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.BldOxyGen_Time)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.BldOxyGen_Data))));
        }
        c.close();
        return list;
    }
}
