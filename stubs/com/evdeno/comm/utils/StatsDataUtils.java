/*
 * Replacement for the watch maker's statistics helper (com.evdeno.comm.utils.StatsDataUtils), which no
 * registry serves: value helpers and the step and sleep statistics read from the SDK store.
 */
package com.evdeno.comm.utils;

import android.database.Cursor;

import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatsDataUtils {

    /** v, or dflt when v is null or empty. */
    public static String CrtValStr(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The number in s, 0 when it holds none. */
    public static int StrToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "average@@@max@@@distance": steps a day over the days with steps, and km in all ("0.0"). */
    public static String TidyStepSt_avrg_max_sum(String addr) {
        long avg, max, metres;
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT AVG(s), MAX(s) FROM (SELECT SUM(step) s FROM"
                + " pedo_hour WHERE addr = ? GROUP BY date HAVING s > 0)", DbOpenHelper.Args(addr))) {
            c.moveToFirst();
            avg = Math.round(c.getDouble(0));
            max = c.getLong(1);
        }
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT SUM(distance) FROM pedo_day WHERE addr = ?",
                DbOpenHelper.Args(addr))) {
            c.moveToFirst();
            metres = c.getLong(0);
        }
        return avg + "@@@" + max + "@@@" + String.format(Locale.US, "%.1f", metres / 1000.0);
    }

    /**
     * The day's ("yyyy-MM-dd") steps in 24 hour buckets, mTime "1".."24" being the hour's end;
     * distance and calories are the day's shared out by steps. Empty when the day has none.
     */
    public static BaseDataList.AE_PedoDDat[] TidyStepSt_DayHour(String addr, String date) {
        int[] steps = new int[24];
        boolean any = false;
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT hour, step FROM pedo_hour WHERE addr = ?"
                + " AND date = ?", DbOpenHelper.Args(addr, date))) {
            while (c.moveToNext()) {
                steps[c.getInt(0)] = c.getInt(1);
                any = true;
            }
        }
        if (!any) return new BaseDataList.AE_PedoDDat[0];
        long daySteps = 0, dayDist = 0, dayCal = 0;
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT step, distance, calorie FROM pedo_day"
                + " WHERE addr = ? AND date = ?", DbOpenHelper.Args(addr, date))) {
            if (c.moveToFirst()) {
                daySteps = c.getLong(0);
                dayDist = c.getLong(1);
                dayCal = c.getLong(2);
            }
        }
        BaseDataList.AE_PedoDDat[] out = new BaseDataList.AE_PedoDDat[24];
        for (int h = 0; h < 24; h++) {
            BaseDataList.AE_PedoDDat d = new BaseDataList.AE_PedoDDat();
            d.mTime = String.valueOf(h + 1);
            d.mStep = String.valueOf(steps[h]);
            d.mDistance = String.valueOf(daySteps == 0 ? 0 : dayDist * steps[h] / daySteps);
            d.mCalorie = String.valueOf(daySteps == 0 ? 0 : dayCal * steps[h] / daySteps);
            out[h] = d;
        }
        return out;
    }

    /**
     * Seconds of light and deep sleep between date's from time and the to time (the next day's
     * when it is not later than from), or null when no sleep record falls in that window.
     */
    public static BaseDataList.AE_SlpDDat TidySleepSt_DayHour_SS(String addr, String date, String from,
                                                                String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long start, end;
        try {
            start = f.parse(date + " " + from).getTime();
            end = f.parse(date + " " + to).getTime();
        } catch (ParseException | RuntimeException e) {
            return null;
        }
        if (end <= start) end += 24 * 3600 * 1000L;
        long secs = 0;
        boolean any = false;
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT start, minutes, state FROM sleep"
                + " WHERE addr = ? AND start < ? AND start >= ?", DbOpenHelper.Args(addr,
                f.format(new Date(end)), f.format(new Date(start - 24 * 3600 * 1000L))))) {
            while (c.moveToNext()) {
                long s = f.parse(c.getString(0)).getTime();
                long e = s + c.getLong(1) * 60000L;
                long lo = Math.max(s, start), hi = Math.min(e, end);
                if (hi <= lo) continue;
                any = true;
                if (c.getInt(2) != 0) secs += (hi - lo) / 1000;
            }
        } catch (ParseException e) {
            return null;
        }
        if (!any) return null;
        BaseDataList.AE_SlpDDat d = new BaseDataList.AE_SlpDDat();
        d.mAE_DevAddr = addr;
        d.mDate = date;
        d.mAllTimLen = String.valueOf(secs);
        return d;
    }
}
