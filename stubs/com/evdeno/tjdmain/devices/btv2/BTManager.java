/*
 * Replacement for the watch maker's connection manager (com.evdeno.tjdmain.devices.btv2.BTManager),
 * which no registry serves: links in-process to the stand-in watch (StandInWatch) instead of a radio,
 * queues request frames, hands replies, events and timeouts to the app's listeners on the main
 * looper, runs the all-data sync into the SDK store, and keeps the saved watch.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.L0M;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BTManager {

    public interface BTMGattCallback {
        void onConnectSuccess(LeAEDevice dev, BluetoothGatt gatt, int status);

        void onDisConnected(boolean force, LeAEDevice dev, int status);
    }

    /** Told the signal strength when a link comes up. */
    public interface BTM_RSISICallsback {
        void onRSSI(int rssi);
    }

    public interface DeviceConnectCB {
        void ConnectResult(String address, String name);
    }

    public static class BTM_TEMPLOG {
    }

    public interface BTMIOCallback {
        void onIOSuccess(String caller);

        void onIOFailure(String caller);

        boolean onIOData(String caller, byte[] value);
    }

    public interface BTMDataNotifyCallback {
        boolean onRecieve(byte[] data);

        boolean onNotify(byte[] data);
    }

    /**
     * Told each frame the watch raises by itself (not a reply to a queued request), after the SDK
     * has taken what it needs from it: code is its command and sub-command ("1400" device info,
     * "2701".."2703" music keys, "0D02"/"0D03" camera, "3201" drop the link, "1C01" find the
     * phone, "1A01"/"1A00" ECG on/off, "2F03"/"2803"/"2B03" push ends), hex the whole frame.
     */
    public interface BTMEventCallback {
        void onEvent(String code, String hex);
    }

    private static final String TAG = "BTManager";
    private static final String[] SYNC_FRAMES = {"1200", "1300", "1301", "1302", "1500", "1501", "1502",
            "1101", "1102"};
    private static final int SYNC_TIMEOUT = 1000;
    private static final String TAG_HEALTH = "Ui_PageData_Health", TAG_TODAY = "Ui_PageData_Today",
            TAG_PEDO = "Ui_PageData_Pedo", TAG_SLEEP = "Ui_PageData_Sleep",
            TAG_HEART = "Ui_PageData_Heartrate", TAG_BLDPRS = "Ui_PageData_Bloodpress";

    private static BTManager sMe;
    private static SharedPreferences sPref;
    private static String sAddr, sName, sCode;
    public static String chache_Addr, chache_Name, chache_DevCode;
    private static DeviceConnectCB sNewDevCB;

    public LeAEDevice mRemoteLeAEDev;

    private final Handler mH = new Handler(Looper.getMainLooper());
    private Context mCtx;
    private int mFlag;
    private int mLinkNo;
    private int mSaveExt, mAutoSync;
    private boolean mLookService;
    private BtPP_CH.BTPP_Listener mPP;
    private BtPP_CH.Itf_SaveExt_DO mToDB;
    private BTMGattCallback mGatt;
    private BTM_RSISICallsback mRssi;
    private BTMEventCallback mEvent;
    private final Map<Integer, BTMIOCallback> mIO = new TreeMap<>();
    private final Map<Integer, BTMDataNotifyCallback> mNotify = new TreeMap<>();

    private static class Cmd {
        final String frame;
        final int timeout;
        final boolean internal;

        Cmd(String frame, int timeout, boolean internal) {
            this.frame = frame;
            this.timeout = timeout;
            this.internal = internal;
        }
    }

    private final ArrayDeque<Cmd> mQueue = new ArrayDeque<>();
    private Cmd mCur;
    private boolean mSyncing;
    private final Set<String> mSyncTags = new LinkedHashSet<>();
    private final Runnable mSendCur = new Runnable() {
        @Override
        public void run() {
            sendCur();
        }
    };
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            Cmd c = mCur;
            if (c == null) return;
            if (!c.internal && mPP != null) mPP.Pro(0, 0, "TimerOut " + c.frame);
            done();
        }
    };

    public static synchronized BTManager Me() {
        if (sMe == null) sMe = new BTManager();
        return sMe;
    }

    /** Starts the manager for app, with no link. */
    public void Init(Application app) {
        clearLink();
        LeBTMod.Me().Reset();
        mFlag = 0;
        mRemoteLeAEDev = null;
        mCtx = app.getApplicationContext();
        sPref = app.getSharedPreferences("BTManager", 0);
        sAddr = sPref.getString("Addr", null);
        sName = sPref.getString("Name", null);
        sCode = sPref.getString("Code", null);
    }

    /** Turns on reconnecting to the saved watch from LookIn and Connection_Recovery. */
    public void BTLookService_Init() {
        mLookService = true;
    }

    /** 1: the SDK hands the sleep and heart-rate history it stores to the SetToDBListener too. */
    public void PreInit_Set_SaveExtMode(int mode) {
        mSaveExt = mode;
    }

    /** The auto-sync setting, kept; this SDK syncs when SysnALLData is called. */
    public void PreInit_Set_AutoSync(int enable) {
        mAutoSync = enable;
    }

    // ---- saved watch ----

    private static void save(String key, String v) {
        if (sPref != null) sPref.edit().putString(key, v).apply();
    }

    public static String GetConnectedAddr() {
        return sAddr;
    }

    public static String GetConnecteddName() {
        return sName;
    }

    public static String GetConnecteddCode() {
        return sCode;
    }

    public static void SaveConnectedAddr(String v) {
        sAddr = v;
        save("Addr", v);
    }

    public static void SaveConnectedName(String v) {
        sName = v;
        save("Name", v);
    }

    public static void SaveConnectedCode(String v) {
        sCode = v;
        save("Code", v);
    }

    public static void SaveConnectedAddr_Name_chache(String name, String addr) {
        chache_Name = name;
        chache_Addr = addr;
    }

    public static void SaveConnectedAddr_Name_Code_chache(String name, String addr, String code) {
        chache_Name = name;
        chache_Addr = addr;
        chache_DevCode = code;
    }

    public static void SetNewDeviceConnectCB(DeviceConnectCB cb) {
        sNewDevCB = cb;
    }

    // ---- link ----

    /**
     * With no saved watch, opens cls (for result, request code m) to find one and gives 0; else
     * links to the saved watch (when the look service is on) and gives 1.
     */
    public int LookIn(Activity a, Class<?> cls, int m) {
        if (TextUtils.isEmpty(sAddr)) {
            a.startActivityForResult(new Intent(a, cls), m);
            return 0;
        }
        if (mLookService && mFlag == 0) connect(sAddr);
        return 1;
    }

    /** Links again to the saved watch: 0 when started or already linked, -1 with no saved watch. */
    public int Connection_Recovery() {
        if (TextUtils.isEmpty(sAddr)) return -1;
        if (mFlag == 0) connect(sAddr);
        return 0;
    }

    /** Drops the link at once. */
    public void close_force() {
        if (mRemoteLeAEDev != null) Unlink(mRemoteLeAEDev, true);
    }

    public void connect(final String addr) {
        if (TextUtils.isEmpty(addr)) return;
        if (mRemoteLeAEDev != null && mFlag != 0) Unlink(mRemoteLeAEDev, true);
        final LeAEDevice dev = new LeAEDevice(addr);
        mRemoteLeAEDev = dev;
        dev.mState = LeAEDevice.ST_CONNECTING;
        mFlag = 1;
        final int no = ++mLinkNo;
        toUi("ToUi_d0", "BT_BLE_Connecting " + addr);
        mH.post(new Runnable() {
            @Override
            public void run() {
                if (no != mLinkNo) return;
                StandInWatch w = StandInWatch.get();
                if (w.getMac().equalsIgnoreCase(addr) && w.isAdvertising()) {
                    linked(dev, w);
                } else {
                    mH.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (no != mLinkNo) return;
                            dev.mState = LeAEDevice.ST_CONNECT_TMO;
                            mFlag = 0;
                            toUi("ToUi_d0", "BT_BLE_ConnectTimeOut_close " + addr);
                        }
                    }, 10000);
                }
            }
        });
    }

    private void linked(LeAEDevice dev, StandInWatch w) {
        dev.mState = LeAEDevice.ST_CONNECTED;
        mFlag = 2;
        if (TextUtils.isEmpty(sName)) SaveConnectedName(w.getName());
        BaseDataList.AE_DevInfo info = new BaseDataList.AE_DevInfo();
        info.mAE_DevAddr = dev.mAddr;
        info.mAE_DevName = w.getName();
        new DevListInfoDO().save(info);
        L0M.log(TAG, "linked " + dev.mAddr);
        toUi("ToUi_d0", "BT_BLE_Connected " + dev.mAddr);
        if (mGatt != null) mGatt.onConnectSuccess(dev, null, 0);
        if (mRssi != null) mRssi.onRSSI(w.getRssi());
        if (sNewDevCB != null) sNewDevCB.ConnectResult(dev.mAddr, w.getName());
        w.onLinked();
    }

    /** Ends the link to dev (user's wish or forced). */
    void Unlink(LeAEDevice dev, boolean force) {
        if (dev != mRemoteLeAEDev || mFlag == 0) return;
        clearLink();
        dev.mState = LeAEDevice.ST_CLOSED;
        mFlag = 0;
        DevicePara.Clear();
        toUi("ToUi_d0", "BT_BLE_close " + dev.mAddr);
        if (mGatt != null) mGatt.onDisConnected(force, dev, 0);
    }

    private void clearLink() {
        mLinkNo++;
        mH.removeCallbacks(mSendCur);
        mH.removeCallbacks(mTimeout);
        mQueue.clear();
        mCur = null;
        mSyncing = false;
        BTPP_WKR.SyS_Step = 0;
        BTPP_WKR.DatLink_Ok = 0;
        if (StandInWatch.get().isLinked()) StandInWatch.get().onUnlinked();
    }

    /** 0 no link, 1 linking, 2 linked. */
    public int Get_Connect_flag() {
        return mFlag;
    }

    /** The linked watch's protocol version; 0 before its device info. */
    public int GetRemoteVer() {
        return mFlag == 2 ? DevicePara.GetDev_Protocol() : 0;
    }

    /** 1 (binary Brlt protocol) while linked, else 0. */
    public int GetRemoteType() {
        return mFlag == 2 ? 1 : 0;
    }

    // ---- listeners ----

    public void SetPPListener(BtPP_CH.BTPP_Listener l) {
        mPP = l;
    }

    public void SetToDBListener(BtPP_CH.Itf_SaveExt_DO l) {
        mToDB = l;
    }

    public void SetOnBTMGattCallback(BTMGattCallback cb) {
        mGatt = cb;
    }

    public void SetOnRSISICallsback(int index, Object o, BTM_RSISICallsback cb) {
        mRssi = cb;
    }

    /** The IO callback at index (null removes it). */
    public void SetOnIOCallback(int index, Object o, BTMIOCallback cb) {
        if (cb == null) mIO.remove(index);
        else mIO.put(index, cb);
    }

    public void SetOnDataNotifyCallback(int index, Object o, BTMDataNotifyCallback cb) {
        if (cb == null) mNotify.remove(index);
        else mNotify.put(index, cb);
    }

    public void SetOnEventCallback(BTMEventCallback cb) {
        mEvent = cb;
    }

    // ---- sending ----

    /**
     * Queues frames (hex, or text starting with "$"); each waits for the watch's reply up to
     * timeoutMs, then the listener gets a text holding "TimerOut". Gives 0, -1 while the all-data
     * sync runs, -3 with no link, -4 while linking.
     */
    public int OCmd(int x, String ext, final String[] frames, final int timeoutMs) {
        int st = state();
        if (st != 0) return st;
        onMain(new Runnable() {
            @Override
            public void run() {
                for (String f : frames) mQueue.add(new Cmd(f, timeoutMs, false));
                kick();
            }
        });
        return 0;
    }

    /** Runs r now on the main looper's thread, else posts it there (the queue lives on it). */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mH.post(r);
    }

    /** Queues a text-protocol command (see BtPP_CH.TextFrame); status as OCmd. */
    public int OCmder(int x, int y, String cmdId, String arg, int timeoutMs) {
        return OCmd(0, "", new String[]{BtPP_CH.TextFrame(cmdId, arg)}, timeoutMs);
    }

    /** Writes a frame at once, outside the queue; what the watch answers comes as events. */
    public void SendData_direct(final String frame) {
        if (mFlag != 2) return;
        onMain(new Runnable() {
            @Override
            public void run() {
                write(frame, false);
            }
        });
    }

    private int state() {
        if (mFlag == 0) return -3;
        if (mFlag == 1) return -4;
        if (mSyncing) return -1;
        return 0;
    }

    private void kick() {
        if (mCur != null || mQueue.isEmpty()) return;
        mCur = mQueue.poll();
        mH.postDelayed(mSendCur, mRemoteLeAEDev == null ? 0 : mRemoteLeAEDev.mGapMs);
    }

    private void sendCur() {
        Cmd c = mCur;
        if (c == null) return;
        if (!write(c.frame, true)) {
            mH.postDelayed(mTimeout, c.timeout);
        }
    }

    /** Writes to the watch; its replies are delivered (then the queue moves on). */
    private boolean write(String frame, final boolean queued) {
        final int no = mLinkNo;
        byte[] b = frame.startsWith("$") ? frame.getBytes(StandardCharsets.US_ASCII)
                : Hex.HexChars2Bytes(frame.toCharArray());
        for (final BTMIOCallback cb : new ArrayList<>(mIO.values())) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    if (no == mLinkNo) cb.onIOSuccess("Write");
                }
            });
        }
        List<byte[]> replies = StandInWatch.get().receive(b);
        if (replies.isEmpty()) return false;
        final boolean internal = queued && mCur != null && mCur.internal;
        for (final byte[] r : replies) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    if (no == mLinkNo) deliver(r, queued, internal);
                }
            });
        }
        if (queued) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    if (no == mLinkNo) done();
                }
            });
        }
        return true;
    }

    private void done() {
        mH.removeCallbacks(mTimeout);
        Cmd c = mCur;
        mCur = null;
        if (c != null && c.internal) syncStep();
        kick();
    }

    /** A frame the watch raises by itself; called by StandInWatch. */
    public void FromWatch(final byte[] frame) {
        final int no = mLinkNo;
        mH.post(new Runnable() {
            @Override
            public void run() {
                if (no == mLinkNo && mFlag == 2) deliver(frame, false, false);
            }
        });
    }

    private void deliver(byte[] f, boolean reply, boolean internal) {
        if (!BtPP_CH.IsFrameOk(f)) return;
        String hex = Hex.Bytes2HexStr_f(f);
        String code = hex.substring(4, 8);
        store(hex);
        if (internal) return;
        for (BTMIOCallback cb : new ArrayList<>(mIO.values())) cb.onIOData("Notify", f);
        for (BTMDataNotifyCallback cb : new ArrayList<>(mNotify.values())) {
            if (reply) cb.onRecieve(f);
            else cb.onNotify(f);
        }
        int kind = reply ? 1 : 2;
        if (!reply && code.equals("1400")) {
            DevicePara.Set_DevInfo(hex);
            BTPP_WKR.DatLink_Ok = 1;
            BaseDataList.AE_DevInfo info = new DevListInfoDO().get(sAddr);
            info.mDevType = DevicePara.GetDev_TypeCode();
            new DevListInfoDO().save(info);
            kind = 3;
        } else if (code.startsWith("19")) {
            kind = 3;
        }
        if (!reply && code.equals("1C01")) toUi("ToUi_d1", "FindPhone_Ring");
        if (mPP != null) mPP.Pro(kind, 0, hex);
        if (!reply && mEvent != null) mEvent.onEvent(code, hex);
    }

    private void toUi(String extra, String text) {
        Context c = mCtx != null ? mCtx : ICC.GetContext();
        if (c == null) return;
        Intent i = new Intent("tjdsmart.ToUi");
        i.putExtra(extra, text);
        c.sendBroadcast(i);
    }

    // ---- all-data sync and the SDK store ----

    /** Fetches steps, sleep, heart rate and blood pressure into the SDK store, telling progress. */
    public void SysnALLData() {
        if (mFlag != 2 || mSyncing) return;
        mSyncing = true;
        mSyncTags.clear();
        BTPP_WKR.SyS_Step = 0;
        UpdateUI.Fire(TAG_HEALTH, 200, "1");
        for (String s : SYNC_FRAMES) {
            mQueue.add(new Cmd(BtPP_CH.Build_BrltFramePkg("AB", s.substring(0, 2), "", s.substring(2)),
                    SYNC_TIMEOUT, true));
        }
        kick();
    }

    private void syncStep() {
        BTPP_WKR.SyS_Step++;
        int p = BTPP_WKR.SyS_Step * 100 / SYNC_FRAMES.length;
        if (BTPP_WKR.SyS_Step < SYNC_FRAMES.length) {
            UpdateUI.Fire(TAG_HEALTH, 200, String.valueOf(Math.max(p, 1)));
            return;
        }
        mSyncing = false;
        BTPP_WKR.SyS_Step = 0;
        UpdateUI.Fire(TAG_HEALTH, 200, "100");
        for (String t : mSyncTags) UpdateUI.Fire(t, tagCmd(t), sName);
    }

    private static int tagCmd(String tag) {
        if (tag.equals(TAG_SLEEP)) return 2;
        if (tag.equals(TAG_HEART)) return 3;
        if (tag.equals(TAG_BLDPRS)) return 4;
        return 1;
    }

    private void told(String... tags) {
        for (String t : tags) {
            if (mSyncing) mSyncTags.add(t);
            else UpdateUI.Fire(t, tagCmd(t), sName);
        }
    }

    private static int H(String hex, int from, int to) {
        return Integer.parseInt(hex.substring(from, to), 16);
    }

    private static String date(String hex, int at) {
        return String.format(Locale.US, "20%02d-%02d-%02d", H(hex, at, at + 2), H(hex, at + 2, at + 4),
                H(hex, at + 4, at + 6));
    }

    private static String time(String hex, int at) {
        return date(hex, at) + String.format(Locale.US, " %02d:%02d:%02d", H(hex, at + 6, at + 8),
                H(hex, at + 8, at + 10), H(hex, at + 10, at + 12));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Keeps the health data a watch frame carries in the SDK store (layouts in BtPP_CH). */
    private void store(String hex) {
        String a = sAddr;
        if (a == null || hex.startsWith("AB")) return;
        String code = hex.substring(4, 8);
        String cmd = code.substring(0, 2);
        if (code.equals("1200")) {
            int steps = H(hex, 18, 26);
            new AE_PedoDDO().saveDay(a, date(hex, 12), now(), steps, H(hex, 26, 34), H(hex, 34, 38));
            told(TAG_TODAY, TAG_PEDO);
        } else if (cmd.equals("13")) {
            String d = date(hex, 12);
            int first = H(hex, 18, 20);
            AE_PedoDDO dao = new AE_PedoDDO();
            for (int i = 0; i < 8; i++) dao.saveHour(a, d, first + i, H(hex, 20 + 4 * i, 24 + 4 * i));
            told(TAG_TODAY, TAG_PEDO);
        } else if (cmd.equals("15") && H(hex, 8, 12) > 0) {
            String start = date(hex, 16) + String.format(Locale.US, " %02d:%02d:00", H(hex, 22, 24),
                    H(hex, 24, 26));
            new AE_SlpDDO().saveRecord(a, start, H(hex, 26, 30), H(hex, 30, 32));
            ext("SLEEP_TIME", start + "," + H(hex, 26, 30));
            told(TAG_TODAY, TAG_SLEEP);
        } else if (code.equals("1101")) {
            new AE_HrtDDO().save(a, time(hex, 12), H(hex, 24, 26));
            ext("HEART_HISTORY_111", time(hex, 12) + "," + H(hex, 24, 26));
            told(TAG_HEART);
        } else if (code.equals("1102")) {
            new AE_BldPrsDDO().save(a, time(hex, 12), H(hex, 24, 26), H(hex, 26, 28));
            told(TAG_BLDPRS);
        } else if (code.equals("1001")) {
            new AE_HrtDDO().save(a, now(), H(hex, 8, 10));
            told(TAG_HEART);
        } else if (code.equals("1002")) {
            new AE_BldPrsDDO().save(a, now(), H(hex, 8, 10), H(hex, 10, 12));
            told(TAG_BLDPRS);
        }
    }

    private void ext(String type, String payload) {
        if (mSaveExt == 1 && mToDB != null) mToDB.DoData(0, type, payload);
    }
}
