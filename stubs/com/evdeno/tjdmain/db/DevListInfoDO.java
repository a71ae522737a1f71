/*
 * Replacement for the watch maker's device-list table (com.evdeno.tjdmain.db.DevListInfoDO), which no
 * registry serves: the watches this phone has linked to, by address.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;

public class DevListInfoDO {

    /** The record for addr; one with only the address when the watch is not listed. */
    public BaseDataList.AE_DevInfo get(String addr) {
        BaseDataList.AE_DevInfo d = new BaseDataList.AE_DevInfo();
        d.mAE_DevAddr = addr;
        try (Cursor c = DbOpenHelper.Db().rawQuery(
                "SELECT name, devtype FROM dev_list WHERE addr = ?", DbOpenHelper.Args(addr))) {
            if (c.moveToFirst()) {
                d.mAE_DevName = c.getString(0);
                d.mDevType = c.getString(1);
            }
        }
        return d;
    }

    public void save(BaseDataList.AE_DevInfo d) {
        ContentValues v = new ContentValues();
        v.put("addr", d.mAE_DevAddr);
        v.put("name", d.mAE_DevName);
        v.put("devtype", d.mDevType);
        DbOpenHelper.Db().insertWithOnConflict("dev_list", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
