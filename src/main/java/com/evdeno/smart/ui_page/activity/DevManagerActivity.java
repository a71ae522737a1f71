/*
 * Shows the connected watch's name, type code, MAC and hardware/software versions, and offers a
 * firmware upgrade. OTAUpgrade.GetInfomation looks for newer firmware and answers through the
 * VersionOta callback, which stores the download URL and reveals the upgrade button. Pressing the
 * button downloads the file with OkHttp into the cache directory and hands its path to OTAClient.
 * OTAClient's callbacks report progress, success or failure on tt_progress and re-enable the
 * button at the end. layoutId and isPHY are protected hooks a subclass can override.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Toast;
import com.galnodor.ota.sdk.OTAClient;
import com.galnodor.ota.sdk.ble.OTACallBack;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

/**
 * 设备管理：手表型号、MAC、版本；有新固件时下载并升级（OTAUpgrade 查询，OTA 写入手表）
 */
public class DevManagerActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "DevManagerActivity";
    private TextView tt_equ_model, tt_equ_mac, tt_equ_version, tv_firmware, tt_progress;
    private Button btn_ota;
    /**
     * This stays null until the version check reports new firmware, and the upgrade button does
     * nothing else while it is null.
     */
    private String mOtaUrl;

    protected int layoutId() {
        return R.layout.activity_dec_manager;
    }

    /** 固件是否按 PHY 方式分包 */
    protected boolean isPHY() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        ImageButton btn_left = findViewById(R.id.btn_left);
        tt_equ_model = findViewById(R.id.tt_equ_model);
        tt_equ_mac = findViewById(R.id.tt_equ_mac);
        tt_equ_version = findViewById(R.id.tt_equ_version);
        tv_firmware = findViewById(R.id.tv_firmware);
        tt_progress = findViewById(R.id.tt_progress);
        btn_ota = findViewById(R.id.btn_ota);
        btn_left.setOnClickListener(this);
        btn_ota.setOnClickListener(this);
        tt_equ_model.setText(L4M.GetConnecteddName() + " (" + Dev.get_TypeCode() + ")");
        tt_equ_mac.setText(L4M.GetConnectedMAC());
        tt_equ_version.setText(Dev.get_HWVerCode() + " / " + Dev.get_SWVerCode());
        // The callback is set before GetInfomation so that its answer reaches this screen.
        OTAUpgrade.setVersionOta(new OTAUpgrade.VersionOta() {
            @Override
            public void Data(String type, String first, String second, String third, String fourth) {
                // first holds the download URL and second the text shown for the new firmware. Any
                // other answer type shows the strId_up_version text.
                if (type.equals(BaseContents.DEV_OtaNotNull)) {
                    mOtaUrl = first;
                    tv_firmware.setText(second);
                    btn_ota.setVisibility(View.VISIBLE);
                } else {
                    tv_firmware.setText(R.string.strId_up_version);
                }
            }
        });
        OTAUpgrade.GetInfomation(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_ota:
                // Both connection state 2 and a known URL are required. Otherwise only a toast is
                // shown.
                if (L4M.Get_Connect_flag() != 2 || mOtaUrl == null) {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                    break;
                }
                // The button is disabled so a second tap cannot start another upgrade. show() with
                // end set to true re-enables it.
                btn_ota.setEnabled(false);
                tt_progress.setText(R.string.strId_ota_download);
                download();
                break;
        }
    }

    /** 下载固件到缓存目录，然后写入手表 */
    private void download() {
        // A failed download reports through mOTACallBack.onError, so it ends the same way as a
        // failed upgrade.
        OkHttpClientManager.downloadAsynBin(mOtaUrl, getCacheDir().getPath(), "firmware.hex",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mOTACallBack.onError(0);
                    }

                    @Override
                    public void onResponse(String path) {
                        // The MAC is read when the download finishes, and isPHY() is passed as the
                        // packet mode.
                        new OTAClient(DevManagerActivity.this, mOTACallBack).startOTA(L4M.GetConnectedMAC(), path, isPHY());
                    }
                });
    }

    private void show(final String text, final boolean end) {
        // Download and OTA callbacks may arrive off the UI thread, so every view update goes
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tt_progress.setText(text);
                if (end) {
                    btn_ota.setEnabled(true);
                    // Only final messages are also shown as a toast. Progress steps are not.
                    Vw_Toast.makeText(text).show();
                }
            }
        });
    }

    private OTACallBack mOTACallBack = new OTACallBack() {
        // The callbacks left empty are stages this screen does not display.
        public void onDeviceSearch(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        public void onConnected(boolean flag) {
        }

        public void onPhyUpdate() {
        }

        public void onOTA(boolean flag) {
        }

        public void onProcess(float percent) {
            // The percentage is formatted with no decimals, so 42.6 shows as "43%".
            show(String.format("%.0f%%", percent), false);
        }

        public void onResource(boolean flag) {
        }

        public void onResourceFinish() {
        }

        public void onOTAFinish() {
            show(getResources().getString(R.string.strId_ota_succ), true);
        }

        public void onReboot() {
        }

        public void onRebootSuccess() {
        }

        public void onError(int errorCode) {
            show(getResources().getString(R.string.strId_ota_fail), true);
        }
    };
}
