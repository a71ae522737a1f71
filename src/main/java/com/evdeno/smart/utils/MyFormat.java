package com.evdeno.smart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers for the plan list.
 */
public class MyFormat {

    /** Reads a date written in the given format; null when it does not fit. */
    public static Date myDateFormat(String str, MyDateFormatType type) {
        try {
            return new SimpleDateFormat(type.getPattern(), Locale.US).parse(str);
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /** Month, day and time of a date, e.g. 05-01 08:30; "" for none. */
    public static String getTimeStr(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
    }
}
