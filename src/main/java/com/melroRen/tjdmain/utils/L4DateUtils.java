/*
 * Builds date strings for the current moment in fixed patterns, and wraps TimeUtils and Hex. The
 * "yyyy-M-d" form drops leading zeros, so month 3 day 5 reads 3-5, while "yyyy-MM-dd" gives 03-05.
 */
package com.melroRen.tjdmain.utils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class L4DateUtils {

    private static String now(String fmt) {
        // Locale.US keeps the digits ASCII whatever the device locale is. A new formatter per call
        // avoids sharing a SimpleDateFormat across threads.
        return new SimpleDateFormat(fmt, Locale.US).format(new Date());
    }

    // today, "yyyy-M-d"
    public static String getDate() {
        return now("yyyy-M-d");
    }

    // "yyyy-M-d" to "yyyy-MM-dd"
    public static String getDate_1to01(String date) {
        return TimeUtils.DateFmt_1to01(date);
    }

    // date "yyyy-M-d" moved by day days, same format
    public static String getDTStr_iToday(String date, int day) {
        return TimeUtils.Get_DTStr_iToday(date, "yyyy-M-d", day);
    }

    // now, "yyyy-MM-dd HH:mm"
    public static String getDateTime() {
        return now("yyyy-MM-dd HH:mm");
    }

    // today, "yyyy-MM-dd"
    public static String getDateDay() {
        return now("yyyy-MM-dd");
    }

    public static String getYear() {
        return now("yyyy");
    }

    public static String getBytes2HexStr(byte[] data) {
        return Hex.Bytes2HexStr_f(data);
    }
}
