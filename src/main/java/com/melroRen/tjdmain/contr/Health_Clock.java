/*
 * Reads the five cached alarm slots of one device from ClockDaoImpl and shapes them for display.
 * GetTempClockData fetches one slot's ContentValues, whose keys carry the slot id as a suffix
 * (mHour0, mMin0, ...). GetTempClockAllData calls it for ids 0 to 4, puts "00" in place of empty
 * hours and minutes, then copies each slot into the flat ClockAllData fields.
 */
package com.melroRen.tjdmain.contr;

import android.content.ContentValues;
import android.content.Context;

import com.melroRen.tjdmain.db.database.ClockDaoImpl;

/**
 * Reads the alarms cached in the app's tables after the watch accepted them.
 */
public class Health_Clock {

    public static class ClockAllData {
        public String mHour0, mHour1, mHour2, mHour3, mHour4;
        public String mMinute0, mMinute1, mMinute2, mMinute3, mMinute4;
        public boolean mSW0, mSW1, mSW2, mSW3, mSW4;
    }

    public static class ClockPageData {
        public String mHour;
        public String mMinute;
        public String mRepeat;
        public String mInterval;
        public byte[] mWeeks;
        boolean mSw;
    }

    /**
     * Slot id of the device; empty strings and null weeks when nothing is stored.
     */
    public static ClockPageData GetTempClockData(Context context, String mac, int id) {
        ClockPageData data = new ClockPageData();
        data.mHour = data.mMinute = data.mRepeat = data.mInterval = "";
        // A null mac skips the query, so the result keeps the empty strings set above.
        ContentValues cv = mac == null ? null : ClockDaoImpl.getInstance(context).GetClock_Data(id, mac);
        if (cv != null) {
            data.mHour = cv.getAsString("mHour" + id);
            data.mMinute = cv.getAsString("mMin" + id);
            data.mRepeat = cv.getAsString("mRepeat" + id);
            data.mInterval = cv.getAsString("mInterval" + id);
            data.mWeeks = cv.getAsByteArray("mWeeks" + id);
            // The switch is on only when the stored string is exactly "1"; null or any other value
            // reads as off.
            data.mSw = "1".equals(cv.getAsString("mSw" + id));
        }
        return data;
    }

    /**
     * The five slots for the list, "00" and off where nothing is stored.
     */
    public static ClockAllData GetTempClockAllData(Context context, String mac) {
        ClockAllData all = new ClockAllData();
        ClockPageData[] d = new ClockPageData[5];
        for (int i = 0; i < 5; i++) {
            d[i] = GetTempClockData(context, mac, i);
            // Fills gaps so the list shows 00:00 rather than a blank; mRepeat and mInterval stay
            // as they were read.
            if (d[i].mHour == null || d[i].mHour.isEmpty()) d[i].mHour = "00";
            if (d[i].mMinute == null || d[i].mMinute.isEmpty()) d[i].mMinute = "00";
        }
        all.mHour0 = d[0].mHour; all.mMinute0 = d[0].mMinute; all.mSW0 = d[0].mSw;
        all.mHour1 = d[1].mHour; all.mMinute1 = d[1].mMinute; all.mSW1 = d[1].mSw;
        all.mHour2 = d[2].mHour; all.mMinute2 = d[2].mMinute; all.mSW2 = d[2].mSw;
        all.mHour3 = d[3].mHour; all.mMinute3 = d[3].mMinute; all.mSW3 = d[3].mSw;
        all.mHour4 = d[4].mHour; all.mMinute4 = d[4].mMinute; all.mSW4 = d[4].mSw;
        return all;
    }
}
