package com.evdeno.smart.utils;

/**
 * Date text formats MyFormat reads.
 */
public enum MyDateFormatType {
    /** The form of L4DateUtils.getDateTime(), e.g. 2026-05-01 08:30. */
    NORMAL_TIME("yyyy-MM-dd HH:mm");

    private final String pattern;

    MyDateFormatType(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
