/*
 * Sends a picture byte array to the watch in chunks over Bluetooth. A header with the chunk count
 * and total length goes out first, and the watch's reply decides what follows. A "can" reply sets
 * pushFlg and sends chunk 0, and each later confirmed write sends the next chunk until all are
 * out. An end frame then carries the result. The instance fields track one push at a time, while
 * the static pushType is shared by all instances and halts sending whenever it is not 0.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;


/**
 * Pushes a wallpaper picture (240x240 RGB565) to the device the same way DialPushManager pushes a
 * watch face, with the wallpaper codes "2B01" / "2B00" and end frame 2B 03 01/00.
 */
public class WallpaperPushManager {

    /**
     * Strings handed to the listener: CONNECT is the action of every OnErr and the three before
     * SUCCE are its messages; the rest name the watch's start reply or the final outcome.
     */
    public static final String WRONGCONNECTION = "WrongConnection";
    public static final String ARESYNCHRONIZED = "AreSynchronized";
    public static final String CONNECTLATER = "ConnectLater";
    public static final String SUCCE = "Succe";
    public static final String CONNECT = "Connect";
    public static final String FAIL = "Fail";
    public static final String STARTCAN = "StartCan";
    public static final String STARTNO = "StartNo";
    private static final String TAG = "WallpaperPushManager";
        private Context mContext;
    /**
     * Count of chunks already sent, which is also the index of the next chunk to send.
     */
    private int pushIndex = 0;
    /**
     * Becomes 1 only after the watch accepts the header, so write confirmations that arrive
     * earlier send nothing.
     */
    private int pushFlg = 0;
    private byte[] bytes;
    // 0 while a push may go on; the dialog sets 1 to stop it
    public static int pushType = 0;

    public WallpaperPushManager(Context cm) {
        this.mContext = cm;
    }

    public void startWallpaperPush(byte[] data, final OnWallpaperPushListener listener) {
        bytes = data;
        // a new push starts from chunk 0
        pushIndex = 0;
        pushFlg = 0;
        if (bytes == null || bytes.length == 0) {
            if (listener != null) listener.OnFail(FAIL);
            return;
        }
        // Ceiling division: with 10 bytes and a chunk size of 4, (10 + 3) / 4 = 3 chunks, the last
        // one partial.
        final int push = (bytes.length + DialPushManager.CHUNK - 1) / DialPushManager.CHUNK;
        // The header text is "<chunks>,<length>"; the result code it returns picks the listener
        // report below.
        int rs = DialPushManager.Send(BtPP_CH.CMD_Brlt_WallpaperPush, push + "," + bytes.length);
        // Without a listener the header is still sent, but no IO callback is registered, so
        // nothing follows it.
        if (listener == null) return;
        if (rs == -3 || rs == -4) {
            listener.OnErr(CONNECT, WRONGCONNECTION);
        } else if (rs == -2) {
            listener.OnErr(CONNECT, ARESYNCHRONIZED);
        } else if (rs == -1) {
            listener.OnErr(CONNECT, CONNECTLATER);
        } else if (rs == 0) {
            // The callback is registered only when the header went out (result 0); any other
            // result leaves it unset.
            BTManager.Me().SetOnIOCallback(0, null, new BTManager.BTMIOCallback() {
                @Override
                public void onIOSuccess(String caller) {
                    // Each confirmed write sends at most one chunk, so chunks go out one per
                    // confirmation, and pushIndex < push stops after the last.
                    if (pushType == 0 && pushFlg == 1 && pushIndex < push) {
                        L4Command.SendChunk(BtPP_CH.CMD_Brlt_WallpaperPushChunk, DialPushManager.Chunk(bytes, pushIndex));
                        pushIndex++;
                        listener.OnProgress(push, pushIndex);
                    }
                }

                @Override
                public void onIOFailure(String caller) {
                    Log.w(TAG, "onIOFailure:" + caller);
                }

                @Override
                public boolean onIOData(String caller, byte[] value) {
                    String hex = Hex.Bytes2HexStr_f(value);
                    // Hex text shorter than 10 characters cannot hold both the code (characters 4
                    // to 7) and the result (characters 8 and 9), so such frames are ignored.
                    if (TextUtils.isEmpty(hex) || hex.length() < 10) return false;
                    String code = hex.substring(4, 8);
                    if (code.equals(L4M.CMD_Brlt_WallpaperPush_Can)) {
                        // If pushType is not 0 when the watch agrees, OnStart is not reported and
                        // no chunk is sent.
                        if (pushType == 0) {
                            listener.OnStart(STARTCAN);
                            pushFlg = 1;
                            L4Command.SendChunk(BtPP_CH.CMD_Brlt_WallpaperPushChunk, DialPushManager.Chunk(bytes, pushIndex));
                            pushIndex++;
                            listener.OnProgress(push, pushIndex);
                        }
                    } else if (code.equals(L4M.CMD_Brlt_WallpaperPush_No)) {
                        listener.OnStart(STARTNO);
                    } else if (code.equals("2B03")) {
                        // Characters 8 and 9 of the end frame hold the result, compared with the
                        // success code shared with dial pushes.
                        if (hex.substring(8, 10).equals(L4M.CMD_Brlt_DialPush_SUCC)) {
                            listener.OnSucc(SUCCE);
                        } else {
                            listener.OnFail(FAIL);
                        }
                    }
                    return false;
                }
            });
        }
    }

    public interface OnWallpaperPushListener {
        void OnErr(String action, String msg);

        void OnProgress(int max, int progress);

        void OnSucc(String msg);

        void OnStart(String msg);

        void OnFail(String msg);
    }
}
