/*
 * Holds one plan entry that L4Command.PlanSend joins into a comma-separated argument, index first
 * and title last.
 */
package com.melroRen.tjdmain.contr;

public class BracltPlanSet {

    public static class PlanSetData {
        public int mYear;
        public int mMonth;
        public int mDay;
        public int mHour;
        public int mMinute;
        public int mRepeat;
        public int mEm;
        public Integer mIndex;
        public String mTitle;
    }
}
