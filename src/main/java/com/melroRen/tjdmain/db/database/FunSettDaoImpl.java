/*
 * Stores and reads the watch's function switches, one row per device, in the shared database
 * through an application-context singleton. The switch values go in and out as strings and come
 * back wrapped in FunctionSettData.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroRen.tjdmain.db.enity.FunctionSettData;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's function switches in table FunSett, one row per device.
 */
public class FunSettDaoImpl {
    private static FunSettDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private FunSettDaoImpl(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
    }

    public static synchronized FunSettDaoImpl getInstance(Context context) {
        // Rebuilt when the application context differs from the stored one.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new FunSettDaoImpl(context);
        }
        return mInstance;
    }

    // the device's row is replaced
    public void SaveFunSett_Data(String mac, String manage, String sed, String drink, String camera, String antilost) {
        ContentValues cv = new ContentValues();
        cv.put(DBOpenHelper.FunSett_DevCode, mac);
        cv.put(DBOpenHelper.FunSett_SW_manage, manage);
        cv.put(DBOpenHelper.FunSett_SW_sed, sed);
        cv.put(DBOpenHelper.FunSett_SW_drink, drink);
        cv.put(DBOpenHelper.FunSett_SW_camera, camera);
        cv.put(DBOpenHelper.FunSett_SW_antilost, antilost);
        // CONFLICT_REPLACE turns a write that clashes with a unique constraint into a delete of
        // the old row plus an insert of this one.
        mHelper.getWritableDatabase().insertWithOnConflict(DBOpenHelper.TABLE_NAME_FUNSETT, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns a list rather than one object; it is empty, not null, when the device has no row.
     */
    public List<FunctionSettData> GetFunSett_Data(String mac) {
        List<FunctionSettData> list = new ArrayList<>();
        Cursor c = mHelper.getReadableDatabase().query(DBOpenHelper.TABLE_NAME_FUNSETT, null,
                DBOpenHelper.FunSett_DevCode + "=?", new String[]{mac}, null, null, null);
        while (c.moveToNext()) {
            // Columns are handed over in the constructor's order: manage, sed, drink, camera,
            // antilost. The device column is not read back.
            list.add(new FunctionSettData(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.FunSett_SW_manage)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.FunSett_SW_sed)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.FunSett_SW_drink)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.FunSett_SW_camera)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.FunSett_SW_antilost))));
        }
        c.close();
        return list;
    }
}
