/*
 * Queues hex command frames and sends them to the device one at a time through BTManager.OCmd,
 * pacing them with timers rather than replies. Message 0 sends the first frame and starts a 3000
 * ms check. While frames remain, the check posts message 1, which sends the frame at sendIndex;
 * 5000 ms later sendLater advances the index and restarts the check. Once sendIndex reaches the
 * queue size the check posts message 3, which clears the queue and calls the sync callback. All
 * state lives in one process-wide instance.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.BaseContents;

import java.util.ArrayList;
import java.util.List;

public class L4Protocol {
    public static final String TAG = "L4Protocol";
    Context mContext;

    List<String> pushMsgs = new ArrayList<>();

    List<String> mDataList = new ArrayList<>();

    int sendIndex = 0;

    int resendIndex = 0;
    int resendCount = 0;

    /**
     * Delays in milliseconds: timeOut comes before each check, and timeOutAgain is added after a
     * resend.
     */
    int timeOut = 3000;
    int timeOutAgain = 3000;

    public SynInstruData mSynData;

    /**
     * A separate handler, so the removeCallbacksAndMessages calls on handler never cancel a
     * pending sendLater.
     */
    Handler handlerSend = new Handler();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * first getInstance call must come from a thread with a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Posted only after frames were added to an empty queue with sendIndex at 0, so a
                // frame exists to send.
                BTManager.Me().OCmd(0, "", new String[]{pushMsgs.get(sendIndex)}, 3000);
                sendIndex++;
                handler.postDelayed(checkTimeOut, timeOut);
            } else if (msg.what == 1) {
                // Drops any other pending check so only one timer chain runs. Example with 8
                // frames: frame 0 goes at 0 s, frame 1 at 3 s, then one frame every 8 s, and
                // completion comes 8 s after the last frame.
                handler.removeCallbacksAndMessages(null);
                if (sendIndex < pushMsgs.size()) {
                    Log.i("L4Protocol", "sendIndex:" + sendIndex);
                    BTManager.Me().OCmd(0, "", new String[]{pushMsgs.get(sendIndex)}, 3000);
                    handlerSend.postDelayed(sendLater, 5000);
                }

            } else if (msg.what == 2) {
                handler.removeCallbacksAndMessages(null);
                // Resends the frame at resendIndex and waits timeOut plus timeOutAgain, 6000 ms,
                // before the next check.
                if (resendIndex < pushMsgs.size()) {
                    BTManager.Me().OCmd(0, "", new String[]{pushMsgs.get(resendIndex)}, 3000);
                    handler.postDelayed(checkTimeOut, timeOut + timeOutAgain);
                }
            } else if (msg.what == 3) {
                // Clearing first lets the callback start a new sync, whose empty-queue check then
                // posts message 0.
                ClearArr();
                Log.i(TAG, "同步完成--->");
                if (mSynData != null) {
                    mSynData.OkData("OK");
                }
            }
        }
    };

    Runnable checkTimeOut = new Runnable() {
        @Override
        public void run() {
            // sendIndex counts frames already sent; when it equals the queue size, the last frame
            // is out.
            if (sendIndex > 0 && sendIndex < pushMsgs.size()) {
                handler.sendEmptyMessage(1);
            } else if (sendIndex == pushMsgs.size()) {
                handler.sendEmptyMessage(3);
            }
        }
    };

    Runnable sendLater = new Runnable() {
        @Override
        public void run() {
            // Counts the frame sent by message 1, then checks again after timeOut.
            if (sendIndex < pushMsgs.size()){
                sendIndex++;
                handler.postDelayed(checkTimeOut, timeOut);
            }
        }
    };

    private L4Protocol(Context context) {
        mContext = context;
    }

    public static L4Protocol mProtocol;

    /**
     * The context from the first call is kept; later calls ignore their argument.
     */
    public synchronized static L4Protocol getInstance(Context context) {
        if (mProtocol == null) {
            mProtocol = new L4Protocol(context);
        }
        return mProtocol;
    }

    public interface SynInstruData {
        void OkData(String str);
    }

    /**
     * Timers already posted are left in place.
     */
    public void ClearArr() {
        sendIndex = 0;
        resendIndex = 0;
        pushMsgs.clear();
    }

    /**
     * 同步数据回调
     */
    public void GetSynDataPro(SynInstruData synData) {
        mSynData = synData;
    }

    /**
     * 同步指针数据
     */
    public void SynInstruData() {
        // Appends to the shared queue. Calling this during a running sync extends that sync, whose
        // timer chain sends the added frames; only an idle queue posts what 0. The flags let L4M's
        // block chains fetch the later blocks.
        boolean idle = pushMsgs.isEmpty();
        BaseContents.DevPedo = BaseContents.DevSleep = BaseContents.DevTempt = true;
        // Queued and sent in this order: command 13 index 0, command 15 indexes 0 and 1, command
        // 11 indexes 1, 2 and 4, and command 36 indexes 0 and 1.
        pushMsgs.add(GetStepTime0());
        pushMsgs.add(GetSleepTime0());
        pushMsgs.add(GetSleepTime1());
        pushMsgs.add(GetHeart());
        pushMsgs.add(GetBldPrs());
        pushMsgs.add(GetBldOxyGen());
        pushMsgs.add(GetTempt0());
        pushMsgs.add(GetTempt1());
        if (idle) handler.sendEmptyMessage(0);
    }

    /**
     * 同步APP数据
     */
    public void SynAllData() {
        // as SynInstruData: a running sync sends the added frames itself
        boolean idle = pushMsgs.isEmpty();
        // Ten frames: command 12 index 0, 13 indexes 0 to 2, 14 index 0, 15 indexes 0 to 2, and 36
        // indexes 0 and 1. Unlike SynInstruData, it leaves the BaseContents flags unchanged.
        pushMsgs.add(GetStepTotal());
        pushMsgs.add(GetStepTime0());
        pushMsgs.add(GetStepTime1());
        pushMsgs.add(GetStepTime2());
        pushMsgs.add(GetSleepTotal());
        pushMsgs.add(GetSleepTime0());
        pushMsgs.add(GetSleepTime1());
        pushMsgs.add(GetSleepTime2());
        pushMsgs.add(GetTempt0());
        pushMsgs.add(GetTempt1());

        if (idle) handler.sendEmptyMessage(0);
    }

    public static String GetUserPara() {
        String data;
        // Each Build_BrltFramePkg builder here passes header AB, a command byte, an empty extend
        // flag and a one-byte index as hex, so methods with the same command differ only in the
        // index.
        String cmd = "06", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetStepTotal() {
        String data;
        String cmd = "12", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetStepTime0() {
        String data;
        String cmd = "13", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetStepTime1() {
        String data;
        String cmd = "13", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x01));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetStepTime2() {
        String data;
        String cmd = "13", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x02));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetSleepTotal() {
        String data;
        String cmd = "14", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetSleepTime0() {
        String data;
        String cmd = "15", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetSleepTime1() {
        String data;
        String cmd = "15", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x01));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetSleepTime2() {
        String data;
        String cmd = "15", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x02));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetHeart() {
        String data;
        String cmd = "11", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x01));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetBldPrs() {
        String data;
        String cmd = "11", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x02));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetBldOxyGen() {
        String data;
        String cmd = "11", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x04));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetTempt0() {
        String data;
        String cmd = "36", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x00));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetTempt1() {
        String data;
        String cmd = "36", ExtendFlag = "", Index = Hex.GetOneValueHexStr((byte) (0x01));
        data = BtPP_CH.Build_BrltFramePkg("AB", cmd, ExtendFlag, Index);
        return data;
    }

    public static String GetWeather() {
        String data;
        // A fixed text command, not built by Build_BrltFramePkg.
        data = "$TBT A D 0 9 X0,BGET,1#";
        return data;
    }
}
