/*
 * Replacement for the watch maker's record types and cache (com.evdeno.tjdmain.icentre.BaseDataList),
 * which no registry serves: the records the SDK store gives back, and the last ones the app read.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Application;

import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.db.UsrListInfoDO;

public class BaseDataList {

    public static class AE_DevInfo {
        public String mAE_DevName, mAE_DevAddr, mDevType;
    }

    /** Steps of a day or an hour bucket (mTime = the hour's end, "1".."24"); distance in metres. */
    public static class AE_PedoDDat {
        public String mStep, mTime, mDistance, mCalorie;
    }

    /** A night's sleep, mAllTimLen in seconds; mDate is the evening's date. */
    public static class AE_SlpDDat {
        public String mAE_DevAddr, mDate, mAllTimLen;
    }

    public static class AE_HrtDDat {
        public String mHrtRate, mTime;
    }

    public static class AE_BldPrsDDat {
        public String mHPress, mLPress, mTime;
    }

    public static class UsrSportPara {
        public String mGoalStep, mUserID;
    }

    public static class UsrListInfo {
        public String mHeight, mWeight;
    }

    public static AE_DevInfo mAE_DevInfo;
    public static AE_PedoDDat mAE_PedoDDat;
    public static AE_SlpDDat mAE_SlpDDat;
    public static AE_HrtDDat mAE_HrtDDat;
    public static AE_BldPrsDDat mAE_BldPrsDDat;
    public static UsrSportPara mUsrSportPara;
    public static UsrListInfo mUsrListInfo;

    /** Opens the store and loads the phone user's record. */
    public static void InitList(Application app) {
        DbOpenHelper.getInstance(app);
        mUsrListInfo = new UsrListInfoDO().get(UsrListInfoDO.DEFAULT_KEY);
    }
}
