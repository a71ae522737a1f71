/*
 * Builds the watch's commands from the settings holders and sends them. Send passes a command and
 * its text argument through O_PP_Brlt to OCmd and returns the status; SendRs turns that status
 * into a word. The Get helpers install the listener before sending. SendFrame builds a raw AB
 * frame with one sub byte, and SendChunk writes without waiting for a reply. ResultData stores one
 * callback, and OnResultData forwards each code to it.
 */
package com.melroRen.tjdmain.contr;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Commands to the watch. Each sends its request frame through BTManager; the watch's reply reaches
 * the result listener (L4M.SetResultListener), which the methods taking one install first.
 * String results are L4M.ChangeSendResult words ("OK" = queued), int results the send status.
 */
public class L4Command {

    public interface ResultData_Callback {
        void onResultData(String code);
    }

    /**
     * One callback at a time: a later ResultData call replaces it, and passing null stops the
     * forwarding.
     */
    private static ResultData_Callback mResultData_Callback;

    /**
     * Receives the codes of what the watch raises by itself ("1400" device info, "2701" music,
     * "3201" close, ...), handed on by BtPPEx_Ctr.
     */
    public static void ResultData(ResultData_Callback callback) {
        mResultData_Callback = callback;
    }

    public static void OnResultData(String code) {
        if (mResultData_Callback != null) {
            mResultData_Callback.onResultData(code);
        }
    }

    private static int Send(String cmd, String arg) {
        // Every setting arrives as one comma-separated text argument, and OCmd waits up to 3000 ms
        // for the send.
        return BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt(cmd, arg), 3000);
    }

    private static String SendRs(String cmd, String arg) {
        return L4M.ChangeSendResult(Send(cmd, arg));
    }

    private static int SendFrame(String cmd, int sub, int timeOut) {
        // Unlike Send, the argument is not text: the frame is a single AB packet whose only
        // payload is sub as one hex byte.
        String[] frame = {BtPP_CH.Build_BrltFramePkg("AB", cmd, "", Hex.GetOneValueHexStr((byte) sub))};
        return BTManager.Me().OCmd(0, "", frame, timeOut);
    }

    private static void Get(L4M.BTResultListenr listener, String cmd) {
        // The listener goes in before the send because the reply can come back as soon as the
        // frame leaves, and it replaces any listener set earlier.
        L4M.SetResultListener(listener);
        Send(cmd, "");
    }

    public static void DateTimeSet(L4M.BTResultListenr listener) {
        L4M.SetResultListener(listener);
        // Sends the phone's local clock as six comma-separated zero-padded fields, year through
        // seconds; Locale.US keeps the digits ASCII.
        Send(BtPP_CH.CMD_Brlt_TimeSet, new SimpleDateFormat("yyyy,MM,dd,HH,mm,ss", Locale.US).format(new Date()));
    }

    public static void UserParaGet(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_UserParaGet);
    }

    // the phone's language code, e.g. "en"
    public static String LanguageSwitch(String localeLang) {
        return SendRs(BtPP_CH.CMD_Brlt_Language1Set, localeLang);
    }

    public static void BatLevel(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_BatLevel);
    }

    public static void GetMacAddress(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_MacAddressGet);
    }

    public static String SynTjdWeatherSet(BracltWeatherSet.WeatherSetData d) {
        return SendRs(BtPP_CH.CMD_Brlt_TjdWeatherSet, d.wType + "," + d.wCurrent + "," + d.wMegathermal + "," + d.wHypothermia);
    }

    public static String DialInfoSet(BracltWallPaperSet.WallPaperSetData d) {
        return SendRs(BtPP_CH.CMD_Brlt_DialInfoSet, d.timePosition + "," + d.timeTop + "," + d.timeBottom + ","
                + d.ContentColor + "," + d.DefaultBg + "," + d.DialSelect);
    }

    public static void DialInfoGet(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_DialInfoGet);
    }

    public static String Brlt_FuncSet(BractletFuncSet.FuncSetData d) {
        return SendRs(BtPP_CH.CMD_Brlt_FuncSet, (d.mSW_manage ? 1 : 0) + "," + (d.mSW_sed ? 1 : 0) + ","
                + (d.mSW_drink ? 1 : 0) + "," + (d.mSW_camera ? 1 : 0) + "," + (d.mSW_antilost ? 1 : 0));
    }

    public static void Brlt_FuncGet(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_FuncGet);
    }

    public static String SedentarySet(BractletSedentarySet.SedentarySetData d) {
        // Only the total minutes are sent; the holder's hour and minute are not used.
        return SendRs(BtPP_CH.CMD_Brlt_SedentarySet, String.valueOf(d.allminutes));
    }

    public static void SedentaryGet(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_SedentaryGet);
    }

    public static String DrinkSet(BractletDrinkSet.DrinkSetData d) {
        // As with SedentarySet, only allminutes goes out.
        return SendRs(BtPP_CH.CMD_Brlt_DrinkSet, String.valueOf(d.allminutes));
    }

    public static void DrinkGet(L4M.BTResultListenr listener) {
        Get(listener, BtPP_CH.CMD_Brlt_DrinkGet);
    }

    // the weekdays come from weeks (index 0 Sunday .. 6 Saturday) when given, else from week
    public static String AlarmClockSet(AlarmClock.AlarmClockData d) {
        // Worked example: weeks {0,1,0,0,0,0,1} sets bits 1 and 6, so week = 2 + 64 = 66 for
        // Monday and Saturday; entries past index 6 are ignored and a shorter array sets only the
        // days it has.
        int week = d.week;
        if (d.weeks != null) {
            week = 0;
            for (int i = 0; i < 7 && i < d.weeks.length; i++) {
                if (d.weeks[i] == 1) week |= 1 << i;
            }
        }
        // Sent as id, switch, interval, weekday mask, hours and minutes.
        return SendRs(BtPP_CH.CMD_Brlt_AlarmClockSet, d.clockId_int + "," + d.clock_switch + "," + d.interval + ","
                + week + "," + d.hours + "," + d.minutes);
    }

    public static String FindDev() {
        return SendRs(BtPP_CH.CMD_Brlt_FindDev, "");
    }

    public static String TargetStepSet(int steps) {
        return SendRs(BtPP_CH.CMD_Brlt_StepCounSet, String.valueOf(steps));
    }

    public static String PlanSend(BracltPlanSet.PlanSetData d) {
        // The title goes last, after index, date, time, repeat and mEm.
        return SendRs(BtPP_CH.CMD_Brlt_PlanSet, d.mIndex + "," + d.mYear + "," + d.mMonth + "," + d.mDay + ","
                + d.mHour + "," + d.mMinute + "," + d.mRepeat + "," + d.mEm + "," + d.mTitle);
    }

    // the phone rings for the watch's find-phone request
    public static String ResponseAppSet() {
        return SendRs(BtPP_CH.CMD_Brlt_FindPhoneAnswer, "");
    }

    public static String StopAppSet() {
        return SendRs(BtPP_CH.CMD_Brlt_FindPhoneStop, "");
    }

    public static int BrltTotalContactPush(int chunks) {
        // Sends the chunk count as the only argument, through the awaited Send rather than
        // SendChunk.
        return Send(BtPP_CH.CMD_Brlt_ContactPush, String.valueOf(chunks));
    }

    // 16-byte chunk index of all, zero-padded past the end
    public static int BrltContactPush(byte[] all, int index) {
        // Example: 40 bytes give full chunks 0 and 1, and chunk 2 holds bytes 32 to 39 then eight
        // zeros; index 3 starts at 48, past the end, so it sends all zeros.
        byte[] chunk = new byte[16];
        int from = index * 16;
        if (from < all.length) {
            System.arraycopy(all, from, chunk, 0, Math.min(16, all.length - from));
        }
        return SendChunk(BtPP_CH.CMD_Brlt_ContactPushChunk, index + "," + Hex.Bytes2HexStr_f(chunk));
    }

    /**
     * A push chunk gets no reply: it is written at once, and the IO success that follows sends
     * the next one.
     */
    public static int SendChunk(String cmd, String arg) {
        // Only connect state 2 allows a write; any other state returns -3, the status Measure
        // reports as WrongConnection.
        if (L4M.Get_Connect_flag() != 2) {
            return -3;
        }
        // Only the first frame O_PP_Brlt builds is written and no reply is awaited, so 0 means
        // only that the write was issued.
        BTManager.Me().SendData_direct(BtPP_CH.O_PP_Brlt(cmd, arg)[0]);
        return 0;
    }

    public static int GetBldOxyGen() {
        // Command 11 with sub byte 4, waiting up to 3000 ms.
        return SendFrame("11", 4, 3000);
    }

    public static int OpenTempt() {
        return Send(BtPP_CH.CMD_Brlt_OpenTempt, "");
    }

    // pedometer detail block (0..2)
    public static int CommPedoTime(int block, int timeOut) {
        return SendFrame("13", block, timeOut);
    }

    // sleep detail block (0..2)
    public static int CommSleepTime(int block, int timeOut) {
        return SendFrame("15", block, timeOut);
    }

    // temperature history block
    public static int GetTempt(int block) {
        return SendFrame("36", block, 3000);
    }
}
