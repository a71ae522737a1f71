/*
 * Starts and stops Bluetooth LE scans and passes each device found to a BleEventListener. Below
 * API 21 it registers a LeScanCallback with the adapter, and from API 21 on it uses the adapter's
 * BluetoothLeScanner with a ScanCallback. The callback objects are kept in fields so that
 * stopScan2 can hand the same instance back to stop the scan it started, which means startScan2
 * has to run first. Each result reaches the listener as the device, its RSSI and the raw scan
 * record bytes.
 */
package com.galnodor.ota.sdk.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

public class BleScanner {

    private Context context;
    private BleEventListener listener;
    /**
     * Only startScan2 sets these, and stopScan2 returns early while both are still null.
     */
    private LegacyScanCallback legacyCallback;
    private LollipopScanCallback scanCallback;


    /**
     * 创建BleScanner 实现蓝牙扫描功能
     */
    public BleScanner(Context context, BleEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //打开扫描
    public void startScan2() {

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // Chooses the scanning API by platform level: startLeScan before API 21 (Lollipop),
        // BluetoothLeScanner from then on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            legacyCallback = new LegacyScanCallback();
            bluetoothAdapter.startLeScan(legacyCallback);
        } else {
            // A new callback replaces any earlier one, so a later stopScan2 stops only the most
            // recent scan.
            scanCallback = new LollipopScanCallback();
            // getBluetoothLeScanner() returns null while Bluetooth is off; then no scan starts.
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null)
                scanner.startScan(scanCallback);

        }

    }

    //关闭扫描
    public void stopScan2() {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // Nothing is stopped when there is no adapter, when Bluetooth is off, or when no scan was
        // started through this object.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || (legacyCallback == null && scanCallback == null))
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.stopLeScan(legacyCallback);
        } else {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }

    }

    class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            if (listener == null) {
                // Without a listener a result has nowhere to go, so the first scan result throws
                // instead of being dropped.
                throw new RuntimeException("PHYBleCallBack is null");
            }
            listener.onDeviceSearch(bluetoothDevice, rssi, scanRecord);
        }
    }

    @TargetApi(21)
    class LollipopScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (listener == null) {
                throw new RuntimeException("PHYBleCallBack is null");
            }
            // Unpacks the ScanResult into the same three values the legacy callback receives, so
            // listeners get one shape on every API level.
            listener.onDeviceSearch(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    }
}
