/*
 * Replacement for the watch maker's date helper (com.evdeno.comm.utils.TimeUtils), which no
 * registry serves: only the members the app calls, written from its callers.
 */
package com.evdeno.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /** "yyyy-M-d" to "yyyy-MM-dd"; a date that does not parse comes back as it was. */
    public static String DateFmt_1to01(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The date given in fmt, moved by days, in fmt; today's when date does not parse. */
    public static String Get_DTStr_iToday(String date, String fmt, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            // today
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(c.getTime());
    }
}
