/*
 * Reads stored BldOxyGen rows for one device and day into a page object, and runs one live
 * measurement over Bluetooth. Get_BldOxyGenMeasureResult sends the frame built by OpenTemp. It
 * then installs an L4M result listener that passes the open acknowledgement and the result frame
 * to the caller's BldOxyGenListener. The static TestFlag marks a measurement in progress and
 * TestCnt counts acknowledgements. InitData and the ForceEnd and ForceClose methods reset both
 * fields, and the result listener clears mBldOxyGenListener after it reports End.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.enity.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

public class Health_BldoxyGen
{
    private static final String TAG = "Health_BldoxyGen";
    public static final String TIMEOUT = "TimerOut";
    /**
     * Counts open acknowledgements that arrive while TestFlag is 1; only the reset paths set it
     * back to 0.
     */
    static int TestCnt = 0;
    /**
     * 1 from the moment a measurement starts until it is refused, toggled off or answered by a
     * result frame; a start call while it is 1 acts as a close.
     */
    static int TestFlag = 0;
    public static final String WRONGCONNECTION = "WrongConnection";

    /**
     * Result of GetBodOxyGenPageData: BldOxyGen holds the first row's value or "00", and DevType
     * is not filled by that method.
     */
    public static class BldOxyGenPageData {
        public String BldOxyGen;
        public List<BldOxyGenDiz> mBldOxyGenDiz;
        public String DevType;
    }
    /**
     * Replaced by GetBodOxyGenPageData on each call with a non-null mac.
     */
    static BldOxyGenDaoImpl mBldOxyGenDaoImpl;
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();
    /**
     * Set by each non-null Get_BldOxyGenMeasureResult call, before the connection checks, and set
     * to null once a result frame has been reported.
     */
    public static BldOxyGenListener mBldOxyGenListener;
    static Handler mHandler = new Handler();

    /**
     * One stored row, with value, date and measuring time copied as strings from BldOxyGenData.
     */
    public static class BldOxyGenDiz
    {
        public String mBldOxyGen;
        public String mDate;
        public String mMsrTime;
    }

    /**
     * Resets only the flag and counter; the stored listener and any installed L4M result listener
     * stay as they are.
     */
    public static void InitData()
    {
        TestFlag = 0;
        TestCnt = 0;
    }

    /**
     * Builds the page for the device mac on date, which is normalised by
     * DateFmt_1to01 first. A null key returns an object whose fields are all null. With no stored
     * rows, mBldOxyGenDiz stays null rather than empty and BldOxyGen becomes "00".
     */
    public static BldOxyGenPageData GetBodOxyGenPageData(Context context, String mac, String date)
    {
        BldOxyGenPageData localBldOxyGenPageData = new BldOxyGenPageData();
        String day = TimeUtils.DateFmt_1to01(date);
        if (mac != null)
        {
            mBldOxyGenDaoImpl = BldOxyGenDaoImpl.getInstance(context);
            List<BldOxyGenData> localList =  mBldOxyGenDaoImpl.getBldOxyGenData(mac, day);
            ArrayList<BldOxyGenDiz> localArrayList1 = null;
            if (localList != null)
            {
                int i = localList.size();
                localArrayList1 = null;
                if (i > 0)
                {
                    localArrayList1 = new ArrayList<BldOxyGenDiz>();
                    for (int j = 0; j < localList.size(); j++)
                    {
                        BldOxyGenDiz localBldOxyGenDiz = new BldOxyGenDiz();
                        BldOxyGenData localBldOxyGenData = localList.get(j);
                        localBldOxyGenDiz.mDate = localBldOxyGenData.getmDate();
                        localBldOxyGenDiz.mMsrTime = localBldOxyGenData.getmDateTime();
                        localBldOxyGenDiz.mBldOxyGen = localBldOxyGenData.getmBldOxyGen();
                        localArrayList1.add(localBldOxyGenDiz);
                    }
                }
            }
            localBldOxyGenPageData.mBldOxyGenDiz = localArrayList1;
            if ((localArrayList1 != null) && (localArrayList1.size() > 0)) {
                // The first copied row, in the order the DAO returned them, supplies the headline
                // value.
                localBldOxyGenPageData.BldOxyGen = localArrayList1.get(0).mBldOxyGen;
            } else {
                localBldOxyGenPageData.BldOxyGen = "00";
            }
        }
        return localBldOxyGenPageData;
    }

    /**
     * Sends CMD_X0_GET_0 through OCmder with 3000 as its last argument and returns its int status,
     * which Get_BldOxyGenMeasureResult ignores.
     */
    public static int HGET0()
    {
        return BTManager.Me().OCmder(0, 0, BtPP_CH.CMD_X0_GET_0, "", 3000);
    }

    /**
     * Builds one frame with Build_BrltFramePkg, ending in the one-value hex string of byte 4, and
     * sends it with OCmd; Get_BldOxyGenMeasureResult maps the status 0, -1, -2, -3 or -4 to
     * callbacks.
     */
    public static int OpenTemp()
    {
        String[] frame = { BtPP_CH.Build_BrltFramePkg("AB", "0F", "", Hex.GetOneValueHexStr((byte)4)) };
        return BTManager.Me().OCmd(0, "", frame, 2000);
    }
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
    public static final String NOTSUPPORT = "NotSuppport";
    public static final String FAIL = "Fail";

    public static void ForceEnd_BldOxyGenMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
    }

    /**
     * Get_BldOxyGenMeasureResult returns at once on a null listener, so only the reset of flag and
     * counter takes effect here.
     */
    public static void ForceClose_BldOxyGenMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
        Get_BldOxyGenMeasureResult(null);
    }

    /**
     * Callbacks come as OnOpen("OpenStart"), then either OnErr for a refused open, or later
     * OnOpen("OpenOK") and OnData plus OnClose("End") from the result listener. A null listener
     * does nothing, and with no connected MAC the method returns without any callback.
     */
    public static void Get_BldOxyGenMeasureResult(BldOxyGenListener listener)
    {
        if (listener == null)
            return;
        // Stored before the checks below, so an early return still leaves this listener in place.
        mBldOxyGenListener = listener;
        // With remote version 0, HGET0 is sent and the caller is told to connect later; no
        // measurement starts.
        if (L4M.GetRemoteVer() == 0)
        {
            HGET0();
            mBldOxyGenListener.OnErr("Connect", "ConnectLater");
            return;
        }
        if (L4M.GetConnectedMAC() == null)
            return;
        // A call while a measurement is open toggles it off: only OnClose("Close") is sent and no
        // frame goes to the device.
        if (TestFlag == 1)
        {
            TestFlag = 0;
            mBldOxyGenListener.OnClose("Close");
            return;
        }
        TestFlag = 1;
        mBldOxyGenListener.OnOpen("OpenStart");
        int openTmp = OpenTemp();
        // Maps OCmd status codes to errors. Only 0 installs the result listener, so the other
        // codes never produce OnData; they leave the measurement closed.
        if (openTmp != 0)
            TestFlag = 0;
        if ( openTmp == -3 || openTmp == -4)
            mBldOxyGenListener.OnErr("Connect", "WrongConnection");
        else if (openTmp == -2)
            mBldOxyGenListener.OnErr("Connect", "AreSynchronized");
        else if (openTmp == -1)
            mBldOxyGenListener.OnErr("Connect", "ConnectLater");
        else if (openTmp == 0)
            L4M.SetResultListener(new L4M.BTResultListenr()
            {
                public void On_Result(String oCmdID, String oCmdResult, Object oExtInfo)
                {
                    // Timeout errors are dropped here, so an open measurement stays open until a
                    // result frame or a reset.
                    if ((oCmdID.equals("ERROR")) && (oCmdResult.equals("TIMEOUT")))
                        return;
                    String str = "";
                    // Only remote type 1 decodes the reply; for other types str stays empty,
                    // matches neither command and the callback does nothing.
                    if (L4M.GetRemoteType()==1)
                    {
                        if (oCmdResult.equals("OK"))
                            return;
                        if (TextUtils.isEmpty(oCmdResult))
                            return;
                        str = BtPP_CH.Ck_PP_Brlt(1, "", oCmdResult);
                    }
                    if (str.equals(L4M.CMD_Brlt_OpenBldOxyGen))
                    {
                        // An acknowledgement while no measurement is open falls out of the if-else
                        // chain and is ignored.
                        if (Health_BldoxyGen.TestFlag == 1)
                        {
                            Health_BldoxyGen.TestCnt = (1 + Health_BldoxyGen.TestCnt);
                            mBldOxyGenListener.OnOpen("OpenOK");
                            return;
                        }
                    }
                    else if ((L4M.GetRemoteType()==1) && (str.equals(L4M.CMD_Brlt_OpenBldOxyGen_T)))
                    {
                        // 255 & frame[4] below turns the signed byte into 0..255, e.g. byte -106
                        // gives "150".
                        byte[] frame = Hex.HexChars2Bytes(oCmdResult.toCharArray());
                        TestFlag = 0;
                        TestCnt = 0;
                        // A 4 at frame[3] reports frame[4] as ResultData; any other value reports
                        // Fail with an empty string, and both paths then close with End and drop
                        // the listener.
                        if (frame[3] == 4)
                        {
                            mBldOxyGenListener.OnData("ResultData", String.valueOf(255 & frame[4]));
                            mBldOxyGenListener.OnClose("End");
                            mBldOxyGenListener = null;
                            return;
                        }
                        mBldOxyGenListener.OnData("Fail", "");
                        mBldOxyGenListener.OnClose("End");
                        mBldOxyGenListener = null;
                        return;
                    }
                    else if (oCmdID.equals("ERROR") && oCmdResult.equals("TimerOut"))
                        return;
                }
            });
    }

    /**
     * OnData gets "ResultData" with the unsigned value or "Fail" with an empty string; every OnErr
     * call passes "Connect" first and the reason second.
     */
    public static abstract interface BldOxyGenListener
    {
        public abstract void OnClose(String arg1);

        public abstract void OnData(String arg1, String arg2);

        public abstract void OnErr(String arg1, String arg2);

        public abstract void OnOpen(String arg1);
    }
}
