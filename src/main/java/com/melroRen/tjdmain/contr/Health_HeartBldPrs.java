/*
 * Starts and stops single live heart-rate or blood-pressure measurements on the connected watch,
 * and reads stored values for a day. Both kinds share one mListener and the TestFlag array indexed
 * by HEART or BLDPRS. Measure sets the flag and sends the open frame; on a zero send status it
 * installs an L4M result listener that reports the result frame, clears the flag and drops the
 * listener. The ForceEnd methods clear only the flag, while the ForceClose methods also drop the
 * listener so later frames are ignored.
 */
package com.melroRen.tjdmain.contr;

import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;

/**
 * Heart rate and blood pressure: the day's latest values from the SDK store, and one live
 * measurement of each at a time, the same way as Health_BldoxyGen (open 0F@SS, result 10@SS with
 * SS 01 heart rate, 02 blood pressure).
 */
public class Health_HeartBldPrs {

    public static class HeartPageData {
        public String HeartRate;
    }

    public static class BloodPrsData {
        public String BloodPrs;
    }

    public interface MeasureListener {
        void OnErr(String arg1, String arg2);

        void OnOpen(String arg1);

        void OnClose(String arg1);

        void OnData(String arg1, String arg2);
    }

    public interface HeartResultListener extends MeasureListener {
    }

    public interface BldPrsResultListener extends MeasureListener {
    }

    static final int HEART = 1, BLDPRS = 2;
    // TestFlag[HEART], TestFlag[BLDPRS]: 1 while that measurement is open
    static int[] TestFlag = new int[3];
    /**
     * Shared by both measurement kinds, so starting one replaces the listener of the other; the
     * result callback reads it when a frame arrives, not when it was installed.
     */
    static MeasureListener mListener;

    public static AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();
    public static AE_BldPrsDDO mAE_BldPrsDDO = new AE_BldPrsDDO();

    // date "yyyy-M-d"; "0" when none
    public static HeartPageData GetHeart_Data(String mac, String date) {
        HeartPageData data = new HeartPageData();
        BaseDataList.AE_HrtDDat hrt = mAE_HrtDDO.getMaxOfDate(mac, TimeUtils.DateFmt_1to01(date));
        // An empty mHrtRate counts as no value, just like a missing record.
        data.HeartRate = hrt != null && !TextUtils.isEmpty(hrt.mHrtRate) ? hrt.mHrtRate : "0";
        return data;
    }

    // "high/low"; "000/00" when none
    public static BloodPrsData GetBloodPrs_Data(String mac, String date) {
        BloodPrsData data = new BloodPrsData();
        BaseDataList.AE_BldPrsDDat prs = mAE_BldPrsDDO.getMaxOfDate(mac, TimeUtils.DateFmt_1to01(date));
        // Only mHPress decides whether a record counts; for example mHPress 120 and mLPress 80
        // give "120/80".
        data.BloodPrs = prs != null && !TextUtils.isEmpty(prs.mHPress) ? prs.mHPress + "/" + prs.mLPress : "000/00";
        return data;
    }

    public static void Get_HeartrateMeasureResult(HeartResultListener listener) {
        Measure(HEART, listener);
    }

    public static void Get_BldPrsMeasureResult(BldPrsResultListener listener) {
        Measure(BLDPRS, listener);
    }

    public static void ForceEnd_HeartrateMeasure() {
        // Clears only the open flag: the installed result listener and mListener stay, so a later
        // result frame is still delivered, but an OpenOK echo is no longer reported.
        TestFlag[HEART] = 0;
    }

    public static void ForceEnd_BldPrsMeasure() {
        TestFlag[BLDPRS] = 0;
    }

    public static void ForceClose_HeartrateMeasure() {
        // Also drops mListener, so the result callback returns at its first check and later frames
        // reach no one.
        TestFlag[HEART] = 0;
        mListener = null;
    }

    public static void ForceClose_BldPrsMeasure() {
        TestFlag[BLDPRS] = 0;
        mListener = null;
    }

    /**
     * A second call while the measurement is open closes it.
     */
    static void Measure(final int sub, MeasureListener listener) {
        // Without a listener nothing changes, not even the flag of an open measurement.
        if (listener == null)
            return;
        // Set before the connection check, so with no connection this listener still replaces the
        // previous one and receives no call.
        mListener = listener;
        if (L4M.GetConnectedMAC() == null)
            return;
        // Toggle: an open measurement of this kind is closed here without sending anything to the
        // watch.
        if (TestFlag[sub] == 1) {
            TestFlag[sub] = 0;
            mListener.OnClose("Close");
            return;
        }
        TestFlag[sub] = 1;
        mListener.OnOpen("OpenStart");
        // Open frame is command 0F with sub as one hex byte, matching the SS values in the class
        // comment.
        String[] frame = {BtPP_CH.Build_BrltFramePkg("AB", "0F", "", Hex.GetOneValueHexStr((byte) sub))};
        // OCmd waits up to 2000 ms; only status 0 leads to a result listener, and -1 to -4 map to
        // the error words below.
        int open = BTManager.Me().OCmd(0, "", frame, 2000);
        // a refused open leaves the measurement closed
        if (open != 0)
            TestFlag[sub] = 0;
        // Any other nonzero status produces no callback after OnOpen, though the flag was already
        // cleared above.
        if (open == -3 || open == -4)
            mListener.OnErr("Connect", "WrongConnection");
        else if (open == -2)
            mListener.OnErr("Connect", "AreSynchronized");
        else if (open == -1)
            mListener.OnErr("Connect", "ConnectLater");
        else if (open == 0)
            L4M.SetResultListener(new L4M.BTResultListenr() {
                public void On_Result(String oCmdID, String oCmdResult, Object oExtInfo) {
                    // Frames with a non-empty command id, an empty result, or arriving with no
                    // current listener are ignored.
                    if (mListener == null || !oCmdID.isEmpty() || TextUtils.isEmpty(oCmdResult))
                        return;
                    String code = BtPP_CH.Ck_PP_Brlt(1, "", oCmdResult);
                    // Codes take the form cmd@sub, so for blood pressure the open echo is "0F@02"
                    // and the result "10@02".
                    if (code.equals("0F@0" + sub)) {
                        // OpenOK is reported only if the measurement was not closed or force-ended
                        // in the meantime.
                        if (TestFlag[sub] == 1)
                            mListener.OnOpen("OpenOK");
                    } else if (code.equals("10@0" + sub)) {
                        // byte 3 repeats the measurement kind on a valid reading; the value follows
                        byte[] b = Hex.HexChars2Bytes(oCmdResult.toCharArray());
                        // Any result frame ends the measurement: the flag clears and mListener is
                        // detached before the callbacks run, so a callback may start a new
                        // measurement safely against the shared state.
                        TestFlag[sub] = 0;
                        MeasureListener l = mListener;
                        mListener = null;
                        if (b[3] == sub) {
                            // The 255 masks read bytes unsigned: heart rate 0x48 gives "72", and
                            // blood pressure bytes 0x78 and 0x50 give "120/80" instead of negative
                            // values for bytes above 0x7F.
                            l.OnData("ResultData", sub == HEART ? String.valueOf(255 & b[4])
                                    : (255 & b[4]) + "/" + (255 & b[5]));
                        } else {
                            l.OnData("Fail", "");
                        }
                        l.OnClose("End");
                    }
                }
            });
    }
}
