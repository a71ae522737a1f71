/*
 * Declares the callbacks for Bluetooth LE events: a device found during a scan, readiness, GATT
 * connection state changes, a success or failure result, stop, finish, progress and error codes.
 * BleScanner calls onDeviceSearch from both of its scan callbacks.
 */
package com.galnodor.ota.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public interface BleEventListener {
    /**
     * BleScanner passes each result's RSSI and raw scan record.
     */
    public void onDeviceSearch(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);//返回扫描设备的结果

    public void onReady();//准备完成

    public void onGattChange(BluetoothGatt gatt, int status, int oldState, int newState);

    public void onResult(boolean success);

    public void onStop();

    public void onFinish();

    /**
     * 传入进度
     */
    public void onProgress(float percentage);

    public void onError(int errorCode);
}
