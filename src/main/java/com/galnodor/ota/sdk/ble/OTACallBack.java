/*
 * Declares the callbacks an OTA update reports to: scan results, connection state, PHY update, the
 * OTA and resource phase results, upload progress, finish, reboot and error codes. Its
 * onDeviceSearch matches BleEventListener's signature.
 */
package com.galnodor.ota.sdk.ble;

import android.bluetooth.BluetoothDevice;

public interface OTACallBack {
    //扫描设备回调
    public void onDeviceSearch(BluetoothDevice device, int rssi, byte[] scanRecord);

    //根据硬件状态回调
    public void onConnected(final boolean flag);

    public void onPhyUpdate();

    public void onOTA(boolean flag);

    //上传固件数据进展回调
    public void onProcess(final float percent);

    public void onResource(boolean flag);

    public void onResourceFinish();

    //固件OTA升级完成回调
    public void onOTAFinish();

    public void onReboot();

    //重启成功回调
    public void onRebootSuccess();

    //各阶段错误回调
    public void onError(int errorCode);
}
