/*
 * Builds a day's page of stored temperature rows for one device and runs one live measurement over
 * Bluetooth. GetTemptPageData turns each stored head and wrist value, held in hundredths, into a
 * one-decimal string, in Fahrenheit when the user unit is "IN LB". From these strings it derives
 * the current, last and maximum values. Get_TemptMeasureResult opens the measurement through
 * L4Command.OpenTempt and installs an L4M result listener. That listener reports the
 * acknowledgement, the decoded result with its time, or a timeout failure to mTemptListener.
 * TestFlag, TestCnt and mTemptListener are static and shared by these calls and the reset methods.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.TemptDaoImpl;
import com.melroRen.tjdmain.db.enity.TemptData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Health_Tempt
{
    private static final String TAG = "Health_Tempt";
    /**
     * Pads each decoded time byte to two digits, e.g. 9 becomes "09".
     */
    private static DecimalFormat decimalF = new DecimalFormat("00");
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    static TemptDaoImpl mTemptDaoImpl;
    public static TemptListener mTemptListener;

    /**
     * Counts open acknowledgements while TestFlag is 1 and is reset together with it.
     */
    static int TestCnt = 0;
    /**
     * 1 while a measurement is open; a start call while it is 1 closes instead of opening.
     */
    static int TestFlag = 0;

    /**
     * One stored row, with head and wrist values already cut to one-decimal strings in the page's
     * unit.
     */
    public static class TemptDiz
    {
        public String mDate;
        public String mMsrTime;

        public String mTemptHeadData;

        public String mTemptWristData;
    }

    /**
     * unit is 1 for Fahrenheit and 0 otherwise, and stays 0 when there are no rows; the current,
     * last and max strings are "00" in that case.
     */
    public static class TemptPageData
    {
        public String currentTempHead;
        public String currentTempWrist;
        public String lastTempHead;
        public String lastTempWrist;
        public String maxTempHead;
        public String maxTempWrist;
        public List<TemptDiz> mTemptDiz;
        public int unit;
    }

    /**
     * A null or empty mac returns an object whose fields are all null, with unit 0; with no stored
     * rows mTemptDiz stays null.
     */
    public static TemptPageData GetTemptPageData(Context context, String mac, String date)
    {
        TemptPageData localTemptPageData = new TemptPageData();
        // US symbols: the cut below and Float.parseFloat need "." as the separator
        DecimalFormat localDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String day = TimeUtils.DateFmt_1to01(date);
        if (!TextUtils.isEmpty(mac))
        {
            mTemptDaoImpl = TemptDaoImpl.getInstance(context);
            List<TemptData> localList = mTemptDaoImpl.getTemptDataList(mac, day);
            ArrayList<TemptDiz> rows = null;
            if (localList != null)
            {
                int i = localList.size();
                rows = null;
                if (i > 0)
                {
                    rows = new ArrayList<TemptDiz>();
                    for (int j = 0;j < localList.size(); j++)
                    {
                        TemptDiz localTemptDiz = new TemptDiz();
                        TemptData localTemptData = localList.get(j);
                        localTemptDiz.mDate = localTemptData.getmDate();
                        localTemptDiz.mMsrTime = localTemptData.getmDateTime();
                        // Example: stored "3657" gives 36.57, formatted "36.57", and keeping one
                        // character past the point gives "36.5", so the value is cut, not rounded,
                        // to one decimal.
                        String head = localDecimalFormat.format(Float.parseFloat(localTemptData.getmTemptHeadData()) / 100.0F);
                        String wrist = localDecimalFormat.format(Float.parseFloat(localTemptData.getmTemptWristData()) / 100.0F);
                        localTemptDiz.mTemptHeadData = head.substring(0, 2 + head.indexOf("."));
                        localTemptDiz.mTemptWristData = wrist.substring(0, 2 + wrist.indexOf("."));
                        // unit is rewritten on every row, so it reflects the user unit read for
                        // the last row.
                        localTemptPageData.unit = 0;
                        if (BData_Ext.GetUser_Unit().equals("IN LB"))
                        {
                            // The Celsius strings above are replaced, so every later value, the
                            // maxima included, is in Fahrenheit.
                            localTemptDiz.mTemptHeadData = Unit(Float.parseFloat(localTemptData.getmTemptHeadData()) / 100.0F);
                            localTemptDiz.mTemptWristData = Unit(Float.parseFloat(localTemptData.getmTemptWristData()) / 100.0F);
                            localTemptPageData.unit = 1;
                        }
                        rows.add(localTemptDiz);
                    }
                }
            }
            localTemptPageData.mTemptDiz = rows;
            List<Float> headValues = new ArrayList<Float>();
            List<Float> wristValues = new ArrayList<Float>();
            if ((rows != null) && (rows.size() > 0))
            {
                for (int j = 0; j < rows.size(); j++)
                {
                    TemptDiz oneTem = rows.get(j);
                    // Values are parsed again from the cut strings, so the maxima use the same
                    // one-decimal values the rows show.
                    float f1 = Float.parseFloat(oneTem.mTemptHeadData);
                    float f2 = Float.parseFloat(oneTem.mTemptWristData);
                    headValues.add(Float.valueOf(f1));
                    wristValues.add(Float.valueOf(f2));
                }
                // The first row, in DAO order, gives the current values and the second gives the
                // last ones; with a single row both are the same.
                TemptDiz oneTem = rows.get(0);
                localTemptPageData.currentTempHead = oneTem.mTemptHeadData;
                localTemptPageData.currentTempWrist = oneTem.mTemptWristData;
                if (rows.size() > 1)
                {
                    oneTem = rows.get(1);
                    localTemptPageData.lastTempHead = oneTem.mTemptHeadData;
                    localTemptPageData.lastTempWrist = oneTem.mTemptWristData;
                }
                else
                {
                    localTemptPageData.lastTempHead = oneTem.mTemptHeadData;
                    localTemptPageData.lastTempWrist = oneTem.mTemptWristData;
                }
            }
            else
            {
                localTemptPageData.currentTempHead = "00";
                localTemptPageData.currentTempWrist = "00";
                localTemptPageData.lastTempHead = "00";
                localTemptPageData.lastTempWrist = "00";
            }
            // With no rows both lists stay empty, so each maximum falls back to the current value,
            // "00".
            if ((headValues != null) && (headValues.size() > 0))
                localTemptPageData.maxTempHead = String.valueOf(Collections.max(headValues));
            else
                localTemptPageData.maxTempHead = localTemptPageData.currentTempHead;
            if ((wristValues != null) && (wristValues.size() > 0))
                localTemptPageData.maxTempWrist = String.valueOf(Collections.max(wristValues));
            else
                localTemptPageData.maxTempWrist = localTemptPageData.currentTempWrist;
        }
        return localTemptPageData;
    }

    // Celsius to Fahrenheit, truncated to one decimal place
    private static String Unit(float celsius)
    {
        // Example: 36.57 gives 97.826, formatted "97.83" and cut to "97.8".
        DecimalFormat localDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String str = localDecimalFormat.format(celsius * 9.0F / 5.0F + 32.0F);
        return str.substring(0, 2 + str.indexOf("."));
    }

    /**
     * Any six-character command slice that contains this string is handled as a result frame.
     */
    public static final String CMD_Brlt_OpenTemptResult = "3800";

    static Handler mHandler = new Handler();
    /**
     * Compared with characters 4 to 9 of a reply to recognise the acknowledgement of the open
     * command.
     */
    public static final String CMD_Brlt_OpenTempt = "380101";
    public static final String START = "Start";
    public static final String CONNECT = "Connect";
    public static final String ARESYNCHRONIZED = "AreSynchronized";
    public static final String CONNECTLATER = "ConnectLater";
    public static final String OPENSTART = "OpenStart";
    public static final String OPENOK = "OpenOK";
    public static final String RESULTDATA = "ResultData";
    public static final String END = "End";
    public static final String CLOSE = "Close";
    public static final String ERROR = "ERROR";
    public static final String TIMEOUT = "TimerOut";
    public static final String NOTSUPPORT = "NotSuppport";
    public static final String FAIL = "Fail";

    public static void ForceEnd_TemptMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
    }

    /**
     * Get_TemptMeasureResult returns at once on a null listener, so only the reset of flag and
     * counter takes effect here.
     */
    public static void ForceClose_TemptMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
        Get_TemptMeasureResult(null);

    }

    /**
     * Callbacks come as OnOpen("OpenStart"), then OnErr for a refused open, or later
     * OnOpen("OpenOK") and OnData plus OnClose("End") from the result listener. A null listener or
     * no connected MAC returns without any callback.
     */
    public static void Get_TemptMeasureResult(TemptListener listener)
    {
        if (listener ==null)
            return;
        // Stored before the connection check, so an early return still leaves it set.
        mTemptListener = listener;
        if (L4M.GetConnectedMAC() == null)
            return;
        // A second call while open toggles the measurement off with OnClose("Close") and sends
        // nothing to the device.
        if (TestFlag == 1)
        {
            TestFlag = 0;
            mTemptListener.OnClose("Close");
            return;
        }
        TestFlag = 1;
        mTemptListener.OnOpen("OpenStart");
        int openTmp = L4Command.OpenTempt();
        // a refused open leaves the measurement closed
        if (openTmp != 0)
            TestFlag = 0;
        if (openTmp == -3 || openTmp == -4)
            mTemptListener.OnErr("Connect", "WrongConnection");
        else if (openTmp == -2)
            mTemptListener.OnErr("Connect", "AreSynchronized");
        else  if (openTmp ==-1)
            mTemptListener.OnErr("Connect", "ConnectLater");
        else if (openTmp == 0)
            L4M.SetResultListener(new L4M.BTResultListenr()
            {
                public void On_Result(String oCmdID, String oCmdResult, Object oExtInfo)
                {
                    // A timeout while the measurement is open ends it (last branch); others are ignored.
                    if ((oCmdID.equals("ERROR")) && (oCmdResult.equals("TIMEOUT")) && Health_Tempt.TestFlag != 1)
                        return;
                    String str = "";
                    // Error replies skip the slice, so str stays empty and only the timeout branch
                    // can match them; other remote types likewise reach only that branch.
                    if (L4M.GetRemoteType() == 1 && !oCmdID.equals("ERROR"))
                    {
                        if (oCmdResult.equals("OK"))
                            return;
                        if (TextUtils.isEmpty(oCmdResult))
                            return;
                        // Takes the six hex characters from index 4, e.g. "380101" for an open
                        // acknowledgement, so the reply needs at least 10 characters.
                        str = oCmdResult.substring(4, 10);
                    }
                    if (str.equals(CMD_Brlt_OpenTempt))
                    {
                        // An acknowledgement with no measurement open is ignored.
                        if (Health_Tempt.TestFlag != 1)
                            return;
                        Health_Tempt.TestCnt = (1 + Health_Tempt.TestCnt);
                        mTemptListener.OnOpen("OpenOK");
                        return;
                    }
                    else  if (str.contains(CMD_Brlt_OpenTemptResult))
                    {
                        // a result after the measurement ended (by a result or a timeout) is dropped
                        if ((oCmdResult.equals("OK")) || (TextUtils.isEmpty(oCmdResult)) || mTemptListener == null)
                            return;
                        // value = high byte * 100 + low byte, followed by yy-MM-dd HH:mm:ss bytes
                        int value = 100 * Integer.parseInt(oCmdResult.substring(8, 10), 16) + Integer.parseInt(oCmdResult.substring(10, 12), 16);
                        // For the value above, characters 8 to 11 "2414" give 36 * 100 + 20 =
                        // 3620. Each of the six time bytes from index 12 becomes two decimal
                        // digits, e.g. hex "0A" gives "10", and the year gets the prefix "20".
                        String time = "20" + decimalF.format(Integer.parseInt(oCmdResult.substring(12, 14), 16)) + "-" + decimalF.format(Integer.parseInt(oCmdResult.substring(14, 16), 16)) + "-" + decimalF.format(Integer.parseInt(oCmdResult.substring(16, 18), 16)) + " " + decimalF.format(Integer.parseInt(oCmdResult.substring(18, 20), 16)) + ":" + decimalF.format(Integer.parseInt(oCmdResult.substring(20, 22), 16)) + ":" + decimalF.format(Integer.parseInt(oCmdResult.substring(22, 24), 16));
                        // Clearing the flag before the callbacks makes a later timeout stop at the
                        // first check of this listener.
                        Health_Tempt.TestFlag = 0;
                        Health_Tempt.TestCnt = 0;
                        mTemptListener.OnData("ResultData", String.valueOf(value), time);
                        mTemptListener.OnClose("End");
                        // Dropping the listener makes a later result frame return at the null
                        // check above.
                        mTemptListener = null;
                        return;
                    }
                    else if (oCmdID.equals("ERROR") && oCmdResult.equals("TIMEOUT"))
                    {
                        // Reached only while TestFlag is 1, since the first check drops other
                        // timeouts; Fail carries an empty value and time and is followed by End.
                        Health_Tempt.TestFlag = 0;
                        Health_Tempt.TestCnt = 0;
                        mTemptListener.OnData("Fail", "", "");
                        mTemptListener.OnClose("End");
                        mTemptListener = null;
                        return;
                    }

                }
            });
        
        return;

    }
    
    /**
     * OnData gets the kind ("ResultData" or "Fail"), the value and the time string; OnErr gets
     * "Connect" and the reason.
     */
    public static abstract interface TemptListener
    {
        public abstract void OnClose(String arg1);

        public abstract void OnData(String arg1, String arg2, String arg3);

        public abstract void OnErr(String arg1, String arg2);

        public abstract void OnOpen(String arg1);
    }
}
