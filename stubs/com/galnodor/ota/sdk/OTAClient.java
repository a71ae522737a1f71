/*
 * Stand-in for the firmware-update driver of the PHY OTA library (com.galnodor.ota.sdk), whose driver
 * class is not in the tree and no registry serves: links to the stand-in watch's update mode
 * (StandInWatchOta) instead of a radio, loads the firmware with HexFile and writes its segments chunk
 * by chunk (HexSegment's MTU-sized chunks), reporting to OTACallBack from its own thread.
 */
package com.galnodor.ota.sdk;

import android.content.Context;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.StandInWatchOta;
import com.galnodor.ota.sdk.ble.OTACallBack;
import com.galnodor.ota.sdk.firmware.HexFile;
import com.galnodor.ota.sdk.firmware.HexSegment;

import java.util.List;

public class OTAClient {
    public static final int ERR_CONNECT = 1;
    private final OTACallBack callBack;

    public OTAClient(Context context, OTACallBack callBack) {
        this.callBack = callBack;
    }

    /** Updates the watch at mac with the Intel-hex file at filePath; errors: ERR_CONNECT or HexFile's status. */
    public void startOTA(final String mac, final String filePath, final boolean isPHY) {
        new Thread() {
            @Override
            public void run() {
                StandInWatchOta watch = StandInWatchOta.get();
                boolean linked = watch.connect(mac);
                callBack.onConnected(linked);
                if (!linked) {
                    callBack.onError(ERR_CONNECT);
                    return;
                }
                HexFile hexFile = new HexFile(filePath, isPHY);
                if (hexFile.getStatus() != 200) {
                    callBack.onError(hexFile.getStatus());
                    return;
                }
                callBack.onOTA(true);
                long total = hexFile.getTotalLength(), sent = 0;
                for (HexSegment segment : hexFile.getSegments()) {
                    watch.begin(segment.getAddress());
                    for (List<String> row : segment.getChunks()) {
                        for (String chunk : row) {
                            byte[] b = Hex.HexChars2Bytes(chunk.toCharArray());
                            watch.write(b);
                            sent += b.length;
                            callBack.onProcess(total == 0 ? 100 : sent * 100f / total);
                        }
                    }
                }
                callBack.onOTAFinish();
                watch.reboot();
                callBack.onReboot();
                callBack.onRebootSuccess();
            }
        }.start();
    }
}
