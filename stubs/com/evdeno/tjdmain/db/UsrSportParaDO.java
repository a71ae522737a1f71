/*
 * Replacement for the watch maker's sport-parameter table (com.evdeno.tjdmain.db.UsrSportParaDO),
 * which no registry serves: the step goal kept for each watch.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class UsrSportParaDO {

    /** The record for addr; an empty one when none was saved. */
    public BaseDataList.UsrSportPara get(String addr) {
        BaseDataList.UsrSportPara p = new BaseDataList.UsrSportPara();
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT goal, userid FROM usr_sport WHERE addr = ?",
                DbOpenHelper.Args(addr))) {
            if (c.moveToFirst()) {
                p.mGoalStep = c.getString(0);
                p.mUserID = c.getString(1);
            }
        }
        return p;
    }

    /** Saved under its user id, which callers set to the watch's address. */
    public void save(BaseDataList.UsrSportPara p) {
        ContentValues v = new ContentValues();
        v.put("addr", p.mUserID);
        v.put("goal", p.mGoalStep);
        v.put("userid", p.mUserID);
        DbOpenHelper.Db().insertWithOnConflict("usr_sport", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
