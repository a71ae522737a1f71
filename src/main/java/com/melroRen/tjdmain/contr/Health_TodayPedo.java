/*
 * Builds a one-day health summary for a device address (steps, distance, energy, sleep hours,
 * heart rate and blood pressure) by loading records through the DAO objects below. It also reads
 * and saves the user's step goal and sends that goal to the connected device over Bluetooth.
 * Nearly every method writes its lookup results into the static fields of BaseDataList, and later
 * calls read those fields back, so the methods share state. TargetSett0 must run before
 * TargetSett1. TargetMsgs sends whatever command getDeviceInfoStr builds.
 */
package com.melroRen.tjdmain.contr;

import android.text.TextUtils;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.DisEnergy;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.DecimalFormat;

/**
 * Singleton with a private constructor, but every working method is static, so the instance itself
 * carries no state.
 */
public class Health_TodayPedo {

    private static final String TAG = "Health_TodayPedo";

    /**
     * Created eagerly when the class loads and handed out by getIntance.
     */
    private static Health_TodayPedo intance = new Health_TodayPedo();

    /**
     * These DAO objects are shared by all static methods; their lookup results are stored into
     * BaseDataList fields, not kept here.
     */
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();

    public static AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();

    public static AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();

    public static AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();

    public static AE_BldPrsDDO mAE_BldPrsDDO = new AE_BldPrsDDO();

    public static UsrSportParaDO mUsrSportParaDO = new UsrSportParaDO();

    public static UsrListInfoDO mUsrListInfoDO = new UsrListInfoDO();


    private Health_TodayPedo() {

    }

    public static Health_TodayPedo getIntance() {
        return intance;
    }


    //*********************************************步数******************************************************

    public static class TodayStepPageData {
        public String step;  // 步数

        public String distance; //距离

        public String energy;  //能量

        /**
         * Stays null when the address is null or the hourly tally returns no rows.
         */
        public StepDiz[] stepDIZ; //按小时算步数

        public String heart;  //心率


        public String distanceUnit;  //里程单位


        public String bloodPrs;  //血压

        public String sleep;  //睡眠

        public String day;  //1 表示没有睡眠数据

    }


    /**
     * Fills the page for date, given as yyyy-M-d, and overwrites the shared BaseDataList
     * fields as it goes. With a null address, stepDIZ stays null and the record fields keep
     * whatever an earlier call left there.
     */
    public static TodayStepPageData GetHealth_Data(String address1, String date) {
        // Only the past-date branch adds to this; for today the record's own mStep is used
        // instead.
        int allSteps = 0;
        StepDiz[] StepDIZ_;
        TodayStepPageData mTodayStepPageData_RC = new TodayStepPageData();
        // This reformatted date keys every per-date lookup below and is also published through
        // BaseContents.dataStr_Today for other code.
        String currentDate01 = com.evdeno.comm.utils.TimeUtils.DateFmt_1to01(date);
        // The day before date, used for the sleep window.
        String yesterdayDate01 = com.evdeno.comm.utils.TimeUtils.DateFmt_1to01(com.evdeno.comm.utils.TimeUtils.Get_DTStr_iToday(date, "yyyy-M-d", -1));
        BaseContents.dataStr_Today = currentDate01;

        if (address1 != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(address1);
            BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(address1, currentDate01);
            // This sleep load is discarded at the reset further down, so the sleep shown never
            // comes from this line.
            BaseDataList.mAE_SlpDDat = mAE_SlpDDO.getMaxOfDate(address1, currentDate01);
            BaseDataList.mAE_HrtDDat = mAE_HrtDDO.getMaxOfDate(address1, currentDate01);
            BaseDataList.mAE_BldPrsDDat = mAE_BldPrsDDO.getMaxOfDate(address1, currentDate01);
            BaseDataList.mUsrSportPara = mUsrSportParaDO.get(address1);

            BaseDataList.AE_PedoDDat[] Temp_AE_PedoDDat = StatsDataUtils.TidyStepSt_DayHour(address1, currentDate01);

            if ((Temp_AE_PedoDDat != null) && (Temp_AE_PedoDDat.length > 0)) {
                // Each hourly row's four string fields are copied into a new StepDiz, keeping the
                // same order and length.
                StepDIZ_ = new StepDiz[Temp_AE_PedoDDat.length];
                for (int kk = 0; kk < Temp_AE_PedoDDat.length; kk++) {
                    StepDiz mStepDiz1 = new StepDiz();

                    mStepDiz1.mTime = Temp_AE_PedoDDat[kk].mTime;
                    mStepDiz1.mStep = Temp_AE_PedoDDat[kk].mStep;
                    mStepDiz1.mDistance = Temp_AE_PedoDDat[kk].mDistance;
                    mStepDiz1.mCalorie = Temp_AE_PedoDDat[kk].mCalorie;
                    StepDIZ_[kk] = mStepDiz1;
                }
            } else {
                // An empty result is treated the same as null.
                StepDIZ_ = null;
            }

            mTodayStepPageData_RC.stepDIZ = StepDIZ_;

        } else {
            StepDIZ_ = null;
        }

        // Cleared first so that a sleep record left by this call or an earlier one cannot survive
        // when the new tally returns null; the stored record fetched next then acts as the
        // fallback.
        BaseDataList.mAE_SlpDDat = null;
        // Sleep is tallied for the window from 22:00 on the previous day to 08:00. A non-null
        // result is saved, so the lookup that follows can return it as well.
        BaseDataList.AE_SlpDDat temp = StatsDataUtils.TidySleepSt_DayHour_SS(address1, yesterdayDate01, "22:00:00", "08:00:00");
        if (temp != null) {
            BaseDataList.mAE_SlpDDat = temp;
            mAE_SlpDDO.save(BaseDataList.mAE_SlpDDat);
        }

        BaseDataList.AE_SlpDDat mAE_SlpDDat_temp = mAE_SlpDDO.getMaxOfDate(address1, yesterdayDate01);
        //判断 拿到的睡眠数据若超过10小时 不要显示
        if (mAE_SlpDDat_temp != null && !TextUtils.isEmpty(mAE_SlpDDat_temp.mAllTimLen) && Integer.valueOf(mAE_SlpDDat_temp.mAllTimLen) > 3600 * 10) {
            mAE_SlpDDat_temp = null;
        }

        //**********************************************步数**********************************************
        String userUnit = BData_Ext.GetUser_Unit();

        // Today's branch: when the record's mStep is empty, step shows the goal step instead, and
        // distance, energy and unit stay null.
        if (L4DateUtils.getDate_1to01(date).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) == 0) {
            if (BaseDataList.mAE_PedoDDat != null) {

                if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)) {
                    mTodayStepPageData_RC.step = BaseDataList.mAE_PedoDDat.mStep;

                    // DisEnergy works from the step string first, and the getters after it read
                    // the result, so this call must come before them.
                    DisEnergy.Calculate_Distance_energy(BaseDataList.mAE_PedoDDat.mStep);
                    mTodayStepPageData_RC.distance = DisEnergy.Calc_Distance_change();
                    mTodayStepPageData_RC.distanceUnit = DisEnergy.get_Distance_change_unitStr();

                    mTodayStepPageData_RC.energy = DisEnergy.get_Calc_energy_kcal();

                } else {
                    if (!TextUtils.isEmpty(BaseDataList.mUsrSportPara.mGoalStep)) {
                        mTodayStepPageData_RC.step = BaseDataList.mUsrSportPara.mGoalStep;
                    }
                }


            } else {

                // Only the "IN LB" unit setting gets unit code "3"; every other setting gets "1".
                // Both use zero placeholders.
                if (userUnit.equals("IN LB")) {
                    mTodayStepPageData_RC.step = "00000";
                    mTodayStepPageData_RC.distance = "0.00";
                    mTodayStepPageData_RC.distanceUnit = "3";
                    mTodayStepPageData_RC.energy = "0000";
                } else {
                    mTodayStepPageData_RC.step = "00000";
                    mTodayStepPageData_RC.distance = "0.00";
                    mTodayStepPageData_RC.distanceUnit = "1";
                    mTodayStepPageData_RC.energy = "0000";
                }

            }
        }

        // Past dates sum the hourly rows. A date after today matches neither branch, so step,
        // distance, energy and unit all stay null.
        if (L4DateUtils.getDate_1to01(date).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
            if ((StepDIZ_ != null) && (StepDIZ_.length > 0)) {

                for (int i = 0; i < StepDIZ_.length; i++) {

                    String time = StepDIZ_[i].mTime;
                    String step = StepDIZ_[i].mStep;

                    time = L4M.getCrtValStr(time, "0");
                    step = L4M.getCrtValStr(step, "0");

                    // Rows at hour "00" or "0" and rows with zero steps are skipped. Example: rows
                    // (00,120), (07,300), (08,0), (09,450) give 300 + 450 = 750.
                    if (!time.equals("00") && !time.equals("0") && !step.equals("0")) {
                        allSteps += Integer.parseInt(step);
                    }

                }
                mTodayStepPageData_RC.step = String.valueOf(allSteps);

                DisEnergy.Calculate_Distance_energy(String.valueOf(allSteps));
                mTodayStepPageData_RC.distance = DisEnergy.Calc_Distance_change();
                mTodayStepPageData_RC.energy = DisEnergy.get_Calc_energy_kcal();
                mTodayStepPageData_RC.distanceUnit = DisEnergy.get_Distance_change_unitStr();


            } else {
                if (userUnit.equals("IN LB")) {
                    mTodayStepPageData_RC.step = "00000";
                    mTodayStepPageData_RC.distance = "0.00";
                    mTodayStepPageData_RC.distanceUnit = "3";
                    mTodayStepPageData_RC.energy = "0000";
                } else {
                    mTodayStepPageData_RC.step = "00000";
                    mTodayStepPageData_RC.distance = "0.00";
                    mTodayStepPageData_RC.distanceUnit = "1";
                    mTodayStepPageData_RC.energy = "0000";
                }
            }
        }


        //**********************************************睡眠**********************************************
        DecimalFormat df = new DecimalFormat("0.00");
        // The freshly tallied sleep wins over the stored record, and the stored record is used
        // only if it passed the length check. Seconds become hours, e.g. 27000 / 3600 = 7.5, shown
        // as "7.50". A record with an empty length leaves sleep and day null.
        if (BaseDataList.mAE_SlpDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_SlpDDat.mAllTimLen)) {
                String slpStr = df.format((float) Integer.valueOf(BaseDataList.mAE_SlpDDat.mAllTimLen) / 3600.0);
                mTodayStepPageData_RC.sleep = slpStr;
                mTodayStepPageData_RC.day = "0";

            }
        } else if (mAE_SlpDDat_temp != null) {
            if (!TextUtils.isEmpty(mAE_SlpDDat_temp.mAllTimLen)) {
                String slpStr = df.format((float) Integer.valueOf(mAE_SlpDDat_temp.mAllTimLen) / 3600.0);
                mTodayStepPageData_RC.sleep = slpStr;
                mTodayStepPageData_RC.day = "0";
            }
        } else {
            mTodayStepPageData_RC.sleep = "0.00";
            mTodayStepPageData_RC.day = "1";  //没有睡眠状态数据

        }

        //**********************************************心率**********************************************
        if (BaseDataList.mAE_HrtDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_HrtDDat.mHrtRate)) {
                mTodayStepPageData_RC.heart = BaseDataList.mAE_HrtDDat.mHrtRate;

            }
        } else {
            // "0" is used only when no record exists; a record with an empty rate leaves heart
            // null.
            mTodayStepPageData_RC.heart = "0";

        }

        //**********************************************血压**********************************************


        if (BaseDataList.mAE_BldPrsDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_BldPrsDDat.mHPress)) {
                // Shown as high/low, e.g. "120/80"; "000/00" is used only when there is no record
                // at all.
                mTodayStepPageData_RC.bloodPrs = BaseDataList.mAE_BldPrsDDat.mHPress + "/" + BaseDataList.mAE_BldPrsDDat.mLPress;

            }

        } else {
            mTodayStepPageData_RC.bloodPrs = "000/00";

        }

        return mTodayStepPageData_RC;

    }

    /**
     * Overwrites the shared device record as a side effect before returning its name.
     */
    public static String DevName(String addrName) {
        BaseDataList.mAE_DevInfo = mDevListInfoDO.get(addrName);
        return BaseDataList.mAE_DevInfo.mAE_DevName;
    }

    /**
     * The same lookup as DevName, but it leaves BaseDataList untouched.
     */
    public static BaseDataList.AE_DevInfo mAE_DevInfo(String addrName) {
        return mDevListInfoDO.get(addrName);
    }

    public static BaseDataList.UsrSportPara mUsrSportPara(String addrName) {
        return mUsrSportParaDO.get(addrName);
    }

    public static class Health_PageGet {
        public String DevType;
    }

    /**
     * Replaces the shared sport parameters with this address's record and returns its goal step.
     */
    public static String DevInfoDoTarget(String address) {
        BaseDataList.mUsrSportPara = mUsrSportParaDO.get(address);
        return BaseDataList.mUsrSportPara.mGoalStep;
    }

    /**
     * With a null address this reads whatever device record a previous call left in BaseDataList;
     * DevType stays null if that record has none.
     */
    public static Health_PageGet GetData(String address) {
        Health_PageGet mHealth_PageGet = new Health_PageGet();

        if (address != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(address);
        }

        if (BaseDataList.mAE_DevInfo.mDevType != null) {
            mHealth_PageGet.DevType = BaseDataList.mAE_DevInfo.mDevType;
        }

        return mHealth_PageGet;
    }

    /**
     * Loads the device and sport records into shared state; TargetSett1 writes into the sport
     * record loaded here.
     */
    public static void TargetSett0(String addr_name) {

        if (addr_name != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(addr_name);
            BaseDataList.mUsrSportPara = mUsrSportParaDO.get(addr_name);
        }

    }

    /**
     * Does nothing when no device record is loaded; otherwise it stores the device address as the
     * user id and saves the new goal.
     */
    public static void TargetSett1(String targetStr) {

        if (BaseDataList.mAE_DevInfo != null) {
            BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
            BaseDataList.mUsrSportPara.mGoalStep = targetStr + "";
            mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
        }
    }

    /**
     * Returns 0 without sending when the command string is empty; otherwise it returns whatever
     * OCmd returns for the single command, with 3000 passed as its last argument.
     */
    public static int TargetMsgs(String activity_set_step) {

        String[] cmds = new String[1];
        cmds[0] = getDeviceInfoStr(activity_set_step);

        int  Err = 0;
        if (!cmds[0].equals("")) {
            Err = BTManager.Me().OCmd(0, "", cmds, 3000);
        }
        return Err;
    }


    /**
     * User info is reloaded under the fixed key "defualt" only while a device is connected; with
     * no connection, the mUsrListInfo left by an earlier call decides the result.
     */
    public static String getDeviceInfoStr(String activity_set_step) {

        String can_sett_step = activity_set_step;

        String connectedAddr = BTManager.GetConnectedAddr();


        if (connectedAddr != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(connectedAddr);

            String mUsrInfoAddr = "defualt";
            BaseDataList.mUsrListInfo = mUsrListInfoDO.get(mUsrInfoAddr);


        }

        if (BaseDataList.mUsrListInfo != null) {


            // Example: a goal of "8000" with height 170 and weight 65 gives "$LHBT TJD_APP TJD_Dev
            // 0 23 X0,PS,SET,8000|170|65#".
            String cmds = "$LHBT" + " " + "TJD_APP" + " " + "TJD_Dev" + " " + "0" + " " + "23" + " " + "X0,PS,SET," + can_sett_step + "|" + BaseDataList.mUsrListInfo.mHeight + "|" + BaseDataList.mUsrListInfo.mWeight + "#";

            return cmds;
        } else {
            return "";
        }


    }

    /**
     * One hourly step row, holding the string fields copied from BaseDataList.AE_PedoDDat.
     */
    public static class StepDiz {
        public String mCalorie;
        public String mDistance;
        public String mStep;
        public String mTime;
    }


}
