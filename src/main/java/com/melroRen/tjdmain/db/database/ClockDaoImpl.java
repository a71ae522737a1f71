/*
 * Keeps one row per alarm slot and device in five parallel tables, Clock0 to Clock4, whose column
 * names end in the slot number. Each public SaveClockN_Data method fixes n and passes all values
 * to the private SaveClock, which builds the suffixed column names. GetClock_Data reads a slot
 * back by n. Like the other DAOs, it is a singleton on the shared database file.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The five alarm slots, slot n in table Clock<n> (columns named with the suffix n, see
 * DBOpenHelper), one row per slot index.
 */
public class ClockDaoImpl {
    private static ClockDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private ClockDaoImpl(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
    }

    public static synchronized ClockDaoImpl getInstance(Context context) {
        // Replaced when called with a different application context, so the helper belongs to the
        // latest one.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new ClockDaoImpl(context);
        }
        return mInstance;
    }

    // the slot's row (same index) is replaced
    private void SaveClock(int n, String mac, String index, String sw, String repeat, String interval,
                           byte[] weeks, String hour, String minute) {
        ContentValues cv = new ContentValues();
        // Every key takes the suffix n: for n = 2 the row goes to table Clock2 with columns
        // mAE_DevCode2, mIndex2 and so on.
        cv.put("mAE_DevCode" + n, mac);
        cv.put("mIndex" + n, index);
        cv.put("mSw" + n, sw);
        cv.put("mRepeat" + n, repeat);
        cv.put("mInterval" + n, interval);
        // The weeks value is stored as a blob and the rest as text.
        cv.put("mWeeks" + n, weeks);
        cv.put("mHour" + n, hour);
        cv.put("mMin" + n, minute);
        mHelper.getWritableDatabase().insertWithOnConflict("Clock" + n, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Slot n stored for the device, keys as the columns (mSw<n>, mHour<n>, ...); null when none.
     */
    public ContentValues GetClock_Data(int n, String mac) {
        ContentValues cv = null;
        Cursor c = mHelper.getReadableDatabase().query("Clock" + n, null, "mAE_DevCode" + n + "=?",
                new String[]{mac}, null, null, null);
        // moveToFirst takes only the first matching row; when none matches, the method returns
        // null, not empty values.
        if (c.moveToFirst()) {
            cv = new ContentValues();
            // Copies every column under its own name, so for slot 2 callers read keys such as mSw2
            // or mHour2.
            DatabaseUtils.cursorRowToContentValues(c, cv);
            // mWeeks is put again with getBlob so the caller gets it as a byte array, whatever
            // type the copy above chose.
            cv.put("mWeeks" + n, c.getBlob(c.getColumnIndexOrThrow("mWeeks" + n)));
        }
        c.close();
        return cv;
    }

    /**
     * Slot 0; each of the four methods below differs only in the slot number passed on.
     */
    public void SaveClock0_Data(String mac, String index, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        SaveClock(0, mac, index, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock1_Data(String mac, String index, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        SaveClock(1, mac, index, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock2_Data(String mac, String index, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        SaveClock(2, mac, index, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock3_Data(String mac, String index, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        SaveClock(3, mac, index, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock4_Data(String mac, String index, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        SaveClock(4, mac, index, sw, repeat, interval, weeks, hour, minute);
    }
}
