/*
 * Replacement for the watch maker's BLE scanner (com.evdeno.tjdmain.devices.btv2.LeBTMod), which no
 * registry serves: a scan finds the in-process stand-in watch (StandInWatch) instead of a radio.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evdeno.tjdmain.devices.StandInWatch;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class LeBTMod {

    public interface LeBTModScanCB {
        void onStartedScan();

        void onStoppedScan();

        void onLeScan(BluetoothDevice dev, int rssi, byte[] scanRecord, String btName);

        void onScanErr(int err);
    }

    private static LeBTMod sMe;
    private final Handler mH = new Handler(Looper.getMainLooper());
    private final Map<Integer, String[]> mFilters = new TreeMap<>();
    private boolean mScanning;
    private LeBTModScanCB mCb;
    private final Runnable mAutoStop = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };
    /** An advertising watch is seen again on each advertising interval while a scan runs. */
    private final Runnable mAdvert = new Runnable() {
        @Override
        public void run() {
            StandInWatch w = StandInWatch.get();
            BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
            if (a == null) {
                mCb.onScanErr(1);
            } else if (mScanning && w.isAdvertising() && passes(w.getName())) {
                mCb.onLeScan(a.getRemoteDevice(w.getMac()), w.getRssi(), record(w.getName()), w.getName());
            }
            if (mScanning && a != null) mH.postDelayed(this, 1000);
        }
    };

    public static synchronized LeBTMod Me() {
        if (sMe == null) sMe = new LeBTMod();
        return sMe;
    }

    public BluetoothAdapter get_Adapter_fastCheck(Context context) {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Names in slot to accept: a watch whose name starts with any accepted name is reported. */
    public void SetScanFilterLi(int slot, String[] names) {
        mFilters.put(slot, names);
    }

    public void SetScanFilter(int slot, String name) {
        mFilters.put(slot, new String[]{name});
    }

    /** Device-type filtering needs info the stand-in watch does not advertise; nothing to set. */
    public void SetScanFilter_GetInfo(int slot, int devType, int isInfo) {
    }

    /** 1 when Bluetooth is on; else asks the user to turn it on (request code 1) and gives 0. */
    public int ModCheckOn_AskResult(Activity activity) {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        if (a != null && a.isEnabled()) return 1;
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        return 0;
    }

    /** No scan runs after the SDK starts (BTManager.Init). */
    void Reset() {
        mH.removeCallbacks(mAutoStop);
        mH.removeCallbacks(mAdvert);
        mScanning = false;
        mCb = null;
    }

    public boolean isScanning() {
        return mScanning;
    }

    public boolean startScan(final LeBTModScanCB cb) {
        if (mScanning) return false;
        mScanning = true;
        mCb = cb;
        mH.post(new Runnable() {
            @Override
            public void run() {
                cb.onStartedScan();
                mAdvert.run();
            }
        });
        return true;
    }

    public boolean PostScan_AutoStop(Context context, LeBTModScanCB cb, int ms) {
        if (!startScan(cb)) return false;
        mH.postDelayed(mAutoStop, ms);
        return true;
    }

    public void stopScan() {
        if (!mScanning) return;
        mScanning = false;
        mH.removeCallbacks(mAutoStop);
        mH.removeCallbacks(mAdvert);
        final LeBTModScanCB cb = mCb;
        mH.post(new Runnable() {
            @Override
            public void run() {
                cb.onStoppedScan();
            }
        });
    }

    private boolean passes(String name) {
        if (mFilters.isEmpty()) return true;
        for (String[] names : mFilters.values()) {
            for (String n : names) {
                if (n != null && name.startsWith(n)) return true;
            }
        }
        return false;
    }

    /** An advertising record holding the complete local name (AD type 09). */
    private static byte[] record(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[n.length + 2];
        r[0] = (byte) (n.length + 1);
        r[1] = 0x09;
        System.arraycopy(n, 0, r, 2, n.length);
        return r;
    }
}
