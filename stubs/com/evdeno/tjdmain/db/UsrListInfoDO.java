/*
 * Replacement for the watch maker's user table (com.evdeno.tjdmain.db.UsrListInfoDO), which no
 * registry serves: the phone user's height and weight, kept under the key "defualt".
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class UsrListInfoDO {

    /** The key of the phone's one user. */
    public static final String DEFAULT_KEY = "defualt";

    /** The record for key, or null. */
    public BaseDataList.UsrListInfo get(String key) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT height, weight FROM usr_info WHERE ukey = ?",
                DbOpenHelper.Args(key))) {
            if (!c.moveToFirst()) return null;
            BaseDataList.UsrListInfo u = new BaseDataList.UsrListInfo();
            u.mHeight = c.getString(0);
            u.mWeight = c.getString(1);
            return u;
        }
    }

    public void save(String key, BaseDataList.UsrListInfo u) {
        ContentValues v = new ContentValues();
        v.put("ukey", key);
        v.put("height", u.mHeight);
        v.put("weight", u.mWeight);
        DbOpenHelper.Db().insertWithOnConflict("usr_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
