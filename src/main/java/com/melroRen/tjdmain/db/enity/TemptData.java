/*
 * Holds one temperature reading (the day, the time, and the head and wrist values) as the strings
 * TemptDaoImpl reads; immutable and unparsed.
 */
package com.melroRen.tjdmain.db.enity;

/**
 * One temperature reading of table TemptureData, values in 1/100 degree.
 */
public class TemptData {
    private String mDate;
    private String mDateTime;
    private String mTemptHeadData;
    private String mTemptWristData;

    /**
     * Order: day, time, head value, wrist value, as TemptDaoImpl passes them.
     */
    public TemptData(String mDate, String mDateTime, String mTemptHeadData, String mTemptWristData) {
        this.mDate = mDate;
        this.mDateTime = mDateTime;
        this.mTemptHeadData = mTemptHeadData;
        this.mTemptWristData = mTemptWristData;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public String getmTemptHeadData() {
        return mTemptHeadData;
    }

    public String getmTemptWristData() {
        return mTemptWristData;
    }
}
