package com.melroRen.tjdmain.contr;

import android.text.TextUtils;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.icentre.BaseDataList;

/**
 * Sleep of one night from the SDK store.
 */
public class Health_Sleep {

    public static class HealthSleepData {
        public String sumHour;
        public String sumMinute;
    }

    /**
     * The night that starts on date ("yyyy-M-d") at startTime and ends the next day at endTime;
     * "0" and "0" when none is stored.
     */
    public static HealthSleepData GetSleep_Data(String mac, String date, String startTime, String endTime) {
        HealthSleepData data = new HealthSleepData();
        int seconds = 0;
        BaseDataList.AE_SlpDDat slp = StatsDataUtils.TidySleepSt_DayHour_SS(mac, TimeUtils.DateFmt_1to01(date), startTime, endTime);
        if (slp != null && !TextUtils.isEmpty(slp.mAllTimLen)) {
            seconds = Integer.parseInt(slp.mAllTimLen);
        }
        data.sumHour = String.valueOf(seconds / 3600);
        data.sumMinute = String.valueOf(seconds % 3600 / 60);
        return data;
    }
}
