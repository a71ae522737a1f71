/*
 * Lazily created singleton that resolves a Bluetooth address through the default adapter, starts
 * bonding with that device and keeps it for later calls.
 */
package com.melroRen.tjdmain.ctrls;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BluetoothDeviceCtr {
    public static final String TAG = "BluetoothDeviceCtr";
    BluetoothDevice mDevice = null;
    private static BluetoothDeviceCtr mBluetoothDevice ;

    private BluetoothDeviceCtr(){
    }

    public synchronized static BluetoothDeviceCtr getInstance(){
        if(mBluetoothDevice==null){
            mBluetoothDevice=new BluetoothDeviceCtr();
        }
        return mBluetoothDevice;
    }
    @SuppressLint({"MissingPermission", "NewApi"})
    public BluetoothDevice GetRemoteDevice(String bleAddress){
        // A null or empty address skips the lookup and returns the last device found, or null if
        // none was found yet.
        if(!TextUtils.isEmpty(bleAddress)) {
            mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleAddress);
            mDevice.createBond();
        }
        return mDevice;
    }
}
