/*
 * Keeps plans per device in the record table. The private values helper builds the columns shared
 * by insert and update, and SavePlan adds the device column. upDatePlan and deletePlan address a
 * row only by its id, which getRecord hands back in each RecordData. Like the other DAOs, it is an
 * application-context singleton on the shared database file.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.db.enity.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans (reminders) in table record.
 */
public class PlanDaoImpl {
    private static PlanDaoImpl mInstance;
    private final Context mContext;
    private final DBOpenHelper mHelper;

    private PlanDaoImpl(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new DBOpenHelper(mContext, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
    }

    public static synchronized PlanDaoImpl getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new PlanDaoImpl(context);
        }
        return mInstance;
    }

    /**
     * Holds every column except the device and the id, so an update never moves a plan to another
     * device or changes its id.
     */
    private ContentValues values(String title, String body, String createTime, String noticeTime, String planEm, String planFlag) {
        ContentValues cv = new ContentValues();
        cv.put(DBOpenHelper.RECORD_TITLE, title);
        cv.put(DBOpenHelper.RECORD_BODY, body);
        cv.put(DBOpenHelper.RECORD_TIME, createTime);
        cv.put(DBOpenHelper.NOTICE_TIME, noticeTime);
        cv.put(DBOpenHelper.PLAN_EM, planEm);
        cv.put(DBOpenHelper.PLAN_FLAG, planFlag);
        return cv;
    }

    public void SavePlan(String mac, String title, String body, String createTime, String noticeTime, String planEm, String planFlag) {
        ContentValues cv = values(title, body, createTime, noticeTime, planEm, planFlag);
        cv.put(DBOpenHelper.RECORD_TEMPADDR, mac);
        // A plain insert: each call adds a new row, even when the same plan was saved before.
        mHelper.getWritableDatabase().insert(DBOpenHelper.TABLE_NAME_RECORD, null, cv);
    }

    /**
     * Rewrites all six plan columns of the row with this id; an id that matches no row changes
     * nothing.
     */
    public void upDatePlan(String title, String body, String createTime, String noticeTime, String id, String planEm, String planFlag) {
        mHelper.getWritableDatabase().update(DBOpenHelper.TABLE_NAME_RECORD,
                values(title, body, createTime, noticeTime, planEm, planFlag), DBOpenHelper.RECORD_ID + "=?", new String[]{id});
    }

    public void deletePlan(String id) {
        // Removes the row with this id; an unknown id deletes nothing.
        mHelper.getWritableDatabase().delete(DBOpenHelper.TABLE_NAME_RECORD, DBOpenHelper.RECORD_ID + "=?", new String[]{id});
    }

    // the device's plans in the order saved
    public List<RecordData> getRecord(String mac) {
        List<RecordData> list = new ArrayList<>();
        // The order comes from sorting ascending on the id column; no match gives an empty list.
        Cursor c = mHelper.getReadableDatabase().query(DBOpenHelper.TABLE_NAME_RECORD, null,
                DBOpenHelper.RECORD_TEMPADDR + "=?", new String[]{mac}, null, null, DBOpenHelper.RECORD_ID);
        while (c.moveToNext()) {
            RecordData r = new RecordData();
            // This id, as a string, is the value upDatePlan and deletePlan expect.
            r.setId(c.getInt(c.getColumnIndexOrThrow(DBOpenHelper.RECORD_ID)));
            r.setTitleName(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.RECORD_TITLE)));
            r.setTextBody(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.RECORD_BODY)));
            r.setCreateTime(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.RECORD_TIME)));
            r.setNoticeTime(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.NOTICE_TIME)));
            r.setPlanEm(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.PLAN_EM)));
            r.setPlanFlag(c.getString(c.getColumnIndexOrThrow(DBOpenHelper.PLAN_FLAG)));
            list.add(r);
        }
        c.close();
        return list;
    }
}
