/*
 * Holds one reading as three strings (the day, the time and the value), exactly as read from the
 * table; nothing is parsed or checked.
 */
package com.melroRen.tjdmain.db.enity;

/**
 * One blood-oxygen reading of table BldOxyGenData.
 */
public class BldOxyGenData {
    private String mDate;
    private String mDateTime;
    private String mBldOxyGen;

    public BldOxyGenData(String mDate, String mDateTime, String mBldOxyGen) {
        this.mDate = mDate;
        this.mDateTime = mDateTime;
        this.mBldOxyGen = mBldOxyGen;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public String getmBldOxyGen() {
        return mBldOxyGen;
    }
}
