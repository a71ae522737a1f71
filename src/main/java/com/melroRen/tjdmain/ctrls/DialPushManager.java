/*
 * Sends a watch-face file to the watch in 240-byte chunks paced by the watch's replies and by
 * write completions. startDialPush reads the whole file and announces the chunk count and size; on
 * a zero send status it installs one IO callback. An accept frame sends chunk 0, each later IO
 * success sends the next chunk until all are out, and a 2803 frame reports the outcome. pushIndex,
 * pushFlg and bytes belong to one instance, while the static pushType is shared with whatever
 * halts a push.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Pushes a watch-face file to the device chunk by chunk, like ContactPersionPushManager: the watch
 * accepts ("2801") or refuses ("2800") the announced size, each IO success sends the next chunk,
 * and the watch's end frame (28 03 01/00) reports success or failure.
 */
public class DialPushManager {

    public static final String WRONGCONNECTION = "WrongConnection";
    public static final String ARESYNCHRONIZED = "AreSynchronized";
    public static final String CONNECTLATER = "ConnectLater";
    public static final String SUCCE = "Succe";
    public static final String CONNECT = "Connect";
    public static final String FAIL = "Fail";
    public static final String STARTCAN = "StartCan";
    public static final String STARTNO = "StartNo";
    private static final String TAG = "DialPushManager";
    /**
     * Bytes per chunk; a 1000-byte file makes (1000 + 239) / 240 = 5 chunks, the last holding 40
     * bytes.
     */
    static final int CHUNK = 240;
    private Context mContext;
    private int pushIndex = 0;
    /**
     * Set to 1 once the watch accepts; until then IO successes send nothing.
     */
    private int pushFlg = 0;
    private byte[] bytes;
    // 0 while a push may go on; the dialog sets 1 to stop it
    public static int pushType = 0;

    public DialPushManager(Context cm) {
        this.mContext = cm;
    }

    static byte[] ReadFile(String path) {
        File f = new File(path);
        // The buffer is sized from the file length, and a stream that ends early yields null
        // rather than a short array.
        byte[] b = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) return null;
                n += r;
            }
        } catch (IOException e) {
            Log.w(TAG, "read " + path + ": " + e);
            return null;
        }
        return b;
    }

    // chunk index of all as hex
    static String Chunk(byte[] all, int index) {
        int from = index * CHUNK;
        // The last chunk is shorter: for 1000 bytes, index 4 copies 1000 - 960 = 40 bytes.
        byte[] c = new byte[Math.min(CHUNK, all.length - from)];
        System.arraycopy(all, from, c, 0, c.length);
        return index + "," + Hex.Bytes2HexStr_f(c);
    }

    static int Send(String cmd, String arg) {
        return BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt(cmd, arg), 3000);
    }

    public void startDialPush(String binFilePath, final OnDialPushListener listener) {
        bytes = ReadFile(binFilePath);
        // a new push starts from chunk 0
        pushIndex = 0;
        pushFlg = 0;
        // An unreadable or empty file fails at once without contacting the watch.
        if (bytes == null || bytes.length == 0) {
            if (listener != null) listener.OnFail(FAIL);
            return;
        }
        final int push = (bytes.length + CHUNK - 1) / CHUNK;
        // Announces the chunk count, then the byte count, e.g. "5,1000".
        int rs = Send(BtPP_CH.CMD_Brlt_DialPush, push + "," + bytes.length);
        // Without a listener the announcement is still sent, but no IO callback is installed, so
        // no chunk ever follows.
        if (listener == null) return;
        if (rs == -3 || rs == -4) {
            listener.OnErr(CONNECT, WRONGCONNECTION);
        } else if (rs == -2) {
            listener.OnErr(CONNECT, ARESYNCHRONIZED);
        } else if (rs == -1) {
            listener.OnErr(CONNECT, CONNECTLATER);
        } else if (rs == 0) {
            BTManager.Me().SetOnIOCallback(0, null, new BTManager.BTMIOCallback() {
                @Override
                public void onIOSuccess(String caller) {
                    // Each write completion sends the next chunk while the push is accepted, not
                    // halted through pushType, and chunks remain; with 5 chunks the sends stop
                    // once pushIndex reaches 5.
                    if (pushType == 0 && pushFlg == 1 && pushIndex < push) {
                        L4Command.SendChunk(BtPP_CH.CMD_Brlt_DialPushChunk, Chunk(bytes, pushIndex));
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
                    // Frames shorter than five bytes of hex carry no code and status byte, so they
                    // are skipped; the code is characters 4 to 7 and the status characters 8 and
                    // 9.
                    if (TextUtils.isEmpty(hex) || hex.length() < 10) return false;
                    String code = hex.substring(4, 8);
                    if (code.equals(L4M.CMD_Brlt_DialPush_Can)) {
                        // A halted push ignores the accept; otherwise chunk 0 is sent here, and
                        // the IO successes carry the rest.
                        if (pushType == 0) {
                            listener.OnStart(STARTCAN);
                            pushFlg = 1;
                            L4Command.SendChunk(BtPP_CH.CMD_Brlt_DialPushChunk, Chunk(bytes, pushIndex));
                            pushIndex++;
                            listener.OnProgress(push, pushIndex);
                        }
                    } else if (code.equals(L4M.CMD_Brlt_DialPush_No)) {
                        listener.OnStart(STARTNO);
                    } else if (code.equals("2803")) {
                        // Success only when the status byte after 2803 equals the success code;
                        // any other status is reported as a failure.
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

    public interface OnDialPushListener {
        void OnErr(String action, String msg);

        void OnProgress(int max, int progress);

        void OnSucc(String msg);

        void OnStart(String msg);

        void OnFail(String msg);
    }
}
