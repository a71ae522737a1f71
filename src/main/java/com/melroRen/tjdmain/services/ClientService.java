/*
 * Opens a Bluetooth RFCOMM link to a device on a background thread and reports the outcome to a
 * Handler. One process-wide instance is kept, and the result goes to whichever Handler was set
 * last.
 */
package com.melroRen.tjdmain.services;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * 经典蓝牙（3.0）客户端：配对后连手表的 RFCOMM 通道，结果发给 Handler：what=0 连上，what=1 失败。
 */
public class ClientService {
    private static final String TAG = "ClientService";
    private static ClientService mClientService;
    private Handler mHandler;
    private BluetoothSocket mSocket;
    private boolean mConnecting = false;

    private ClientService(Handler handler) {
        mHandler = handler;
    }

    /**
     * Every call replaces the Handler, even when the instance already exists. A connect that is
     * already running therefore reports to the Handler passed in most recently.
     */
    public static synchronized ClientService getInstance(Handler handler) {
        if (mClientService == null) {
            mClientService = new ClientService(handler);
        }
        mClientService.mHandler = handler;
        return mClientService;
    }

    /** 连接中再调用则忽略 */
    public synchronized void connect(final BluetoothDevice device, final String uuid) {
        // A call made while an attempt is running returns at once. The flag is cleared on the
        // worker thread after success or failure, so a later call can try again.
        if (mConnecting) return;
        mConnecting = true;
        new Thread() {
            @Override
            public void run() {
                int what;
                try {
                    // socket.connect() blocks until the link is up or fails, which is why this
                    // runs off the caller's thread. mSocket is set only after it succeeded.
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
                    socket.connect();
                    mSocket = socket;
                    what = 0;
                } catch (IOException | SecurityException e) {
                    Log.e(TAG, "connect fail: " + e);
                    what = 1;
                }
                mConnecting = false;
                mHandler.sendEmptyMessage(what);
            }
        }.start();
    }
}
