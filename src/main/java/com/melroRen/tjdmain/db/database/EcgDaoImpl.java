/*
 * Reads one device's ECG records for one day from the shared database into EcgData objects. It
 * uses the same application-context singleton as the other DAOs and never writes the table.
 */
package com.melroRen.tjdmain.db.database;

import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.db.enity.EcgData;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG records in table EcgData.
 */
public class EcgDaoImpl {
    private static EcgDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private EcgDaoImpl(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
    }

    public static synchronized EcgDaoImpl getInstance(Context context) {
        // A different application context replaces the instance and its helper.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new EcgDaoImpl(context);
        }
        return mInstance;
    }

    // the device's records of day "yyyy-MM-dd", newest first
    public List<EcgData> getEcg(String mac, String day) {
        List<EcgData> list = new ArrayList<>();
        // substr(time,1,10) takes the first ten characters of the stored time, so a time written
        // as "yyyy-MM-dd HH:mm:ss" matches a day written as "yyyy-MM-dd"; the day must be given in
        // the same form as the start of the stored time.
        Cursor c = mHelper.getReadableDatabase().query(DBOpenHelper.TABLE_NAME_ECG, null,
                DBOpenHelper.Ecg_DevCode + "=? AND substr(" + DBOpenHelper.Ecg_Time + ",1,10)=?",
                new String[]{mac, day}, null, null, DBOpenHelper.Ecg_Time + " DESC");
        while (c.moveToNext()) {
            // Columns are passed in the order of EcgData's constructor parameters; because all are
            // strings, swapping two here would compile and silently swap the fields.
            list.add(new EcgData(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_Time)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_HisEcgPath)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_HealthSorce)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_HeartRate)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_MentalStress)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_FatigueIndex)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_HeartAge)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_Relaxation)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_HeartVitality)),
                    c.getString(c.getColumnIndexOrThrow(DBOpenHelper.Ecg_Sympathy))));
        }
        c.close();
        return list;
    }
}
