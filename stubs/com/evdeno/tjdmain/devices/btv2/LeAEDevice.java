/*
 * Replacement for the watch maker's GATT client (com.evdeno.tjdmain.devices.btv2.LeAEDevice), which no
 * registry serves: the one watch link BTManager holds, with its state in Dev.L4CONN_STATE_* codes.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class LeAEDevice {

    /** States, as Dev.L4CONN_STATE_*. */
    public static final int ST_IDLE = 1, ST_CONNECTING = 2, ST_CONNECTED = 4, ST_CLOSED = 16,
            ST_CONNECT_TMO = 20;

    static String sSvcUuid, sCh0Uuid, sCh1Uuid;

    final String mAddr;
    int mState = ST_IDLE;
    int mGapMs;

    LeAEDevice(String addr) {
        mAddr = addr;
    }

    /** The service and characteristic ids of type-1 watches, kept as given. */
    public static void Set_DevType1_UUID(String svc, String ch0, String ch1) {
        sSvcUuid = svc;
        sCh0Uuid = ch0;
        sCh1Uuid = ch1;
    }

    public BluetoothDevice getDevice() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a == null ? null : a.getRemoteDevice(mAddr);
    }

    /** Gap in ms between queued frames; x is not used by this link. */
    public void SetSendQueueTime(int gapMs, int x) {
        mGapMs = gapMs;
    }

    public boolean isConnected() {
        return mState == ST_CONNECTED;
    }

    public int GetConnectSt() {
        return mState;
    }

    /** Drops the link at the user's wish. */
    public void close_Client_Manual() {
        BTManager.Me().Unlink(this, true);
    }
}
