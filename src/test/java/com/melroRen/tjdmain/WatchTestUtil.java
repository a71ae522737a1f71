/*
 * Shared fixtures for the watch-layer tests. start() resets the StandInWatch and L4M's static
 * state, connect() links to the watch, and idle() and idleFor() run the Robolectric main looper,
 * on which requests and replies move. reply() builds frames that tests hand to L4M directly. Rec
 * and Calls turn reports and listener calls into strings that a test can compare as a list.
 */
package com.melroRen.tjdmain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Tempt;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.BTData_Ctr;
import com.melroRen.tjdmain.ctrls.ContactPersionPushManager;
import com.melroRen.tjdmain.ctrls.DialPushManager;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;
import com.melroRen.tjdmain.utils.L4DateUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared setup of the watch-layer tests: the SDK started as the app starts it, a fresh stand-in
 * watch, and a result listener that records what L4M reports.
 */
public class WatchTestUtil {
    /**
     * Set anew by each start(); static so the statically imported helpers and the tests share
     * them.
     */
    public static Application app;
    public static StandInWatch watch;
    public static final String MAC = "C0:FF:EE:12:34:56";

    public static void start() {
        // reset() runs before L4M is initialised, and get() runs after it.
        StandInWatch.reset();
        app = RuntimeEnvironment.getApplication();
        L4M.InitData(app);
        L4M.Init(app);
        watch = StandInWatch.get();
        // L4M holds its listener and these chain flags statically, so whatever the previous test
        // left is cleared here.
        L4M.SetResultListener(null);
        BaseContents.DevPedo = BaseContents.DevSleep = BaseContents.DevTempt = false;
    }

    // links to the stand-in watch as SearchDevActivity does
    public static void connect() {
        Dev.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "");
        // Without idle() the connection stays at flag 1; idling lets it reach 2.
        idle();
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; timed steps need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the looper clock ahead by ms and runs every task due in that span, which is how
        // scans, timeouts and syncs complete here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // today "yyyy-MM-dd" moved by days
    public static String day(int days) {
        return L4DateUtils.getDate_1to01(L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), days));
    }

    // a watch reply frame
    public static String reply(String cmd, String sub, String payload) {
        // sub goes last in Build_BrltFramePkg, after the payload, unlike this helper's own
        // parameter order.
        return BtPP_CH.Build_BrltFramePkg("5A", cmd, payload, sub);
    }

    public static class Rec extends L4M.BTResultListenr {
        public final List<String> got = new ArrayList<>();
        public final Map<String, Object> data = new HashMap<>();

        @Override
        public void On_Result(String type, String result, Object obj) {
            // Each report is stored as type/result; a non-null object is kept per type, so a later
            // report of the same type replaces it.
            got.add(type + "/" + result);
            if (obj != null) data.put(type, obj);
        }
    }

    /**
     * Records each call of the layer's listeners (measurements, pushes, scan, ECG, watch codes)
     * as "Method:arg:arg".
     */
    public static class Calls implements Health_HeartBldPrs.HeartResultListener, Health_HeartBldPrs.BldPrsResultListener,
            Health_BldoxyGen.BldOxyGenListener, Health_Tempt.TemptListener, ContactPersionPushManager.OnContactPushListener,
            DialPushManager.OnDialPushListener, WallpaperPushManager.OnWallpaperPushListener, Dev.BTScanCB,
            BTData_Ctr.ECGDATA_Callback, L4Command.ResultData_Callback {
        public final List<String> got = new ArrayList<>();

        void add(Object... a) {
            StringBuilder sb = new StringBuilder();
            // Arguments are joined by colons, so an empty last argument leaves a trailing colon,
            // as in OnData:Fail:.
            for (Object o : a) sb.append(sb.length() == 0 ? "" : ":").append(o);
            got.add(sb.toString());
        }

        public String last() {
            // Throws on an empty list.
            return got.get(got.size() - 1);
        }

        public void OnErr(String a, String b) { add("OnErr", a, b); }
        public void OnOpen(String a) { add("OnOpen", a); }
        public void OnClose(String a) { add("OnClose", a); }
        public void OnData(String a, String b) { add("OnData", a, b); }
        /**
         * The third argument is dropped, so both OnData forms record the same shape.
         */
        public void OnData(String a, String b, String c) { add("OnData", a, b); }
        public void OnProgress(int max, int at) { add("OnProgress", max, at); }
        public void OnSucc(String a) { add("OnSucc", a); }
        public void OnStart(String a) { add("OnStart", a); }
        public void OnFail(String a) { add("OnFail", a); }
        /**
         * Scan start is not recorded, which keeps scan lists to the sightings and the stop.
         */
        public void onStartedScan() { }
        public void onStoppedScan() { add("onStoppedScan"); }
        public void onLeScan(BluetoothDevice d, int rssi, byte[] rec, String name) { add("onLeScan", name, d.getAddress()); }
        public void onScanErr(int e) { add("onScanErr", e); }
        public void onEcgData(byte[] d) { add("onEcgData", Hex.Bytes2HexStr_f(d)); }
        /**
         * Codes are recorded on their own, without a method name.
         */
        public void onResultData(String code) { add(code); }
    }
}
