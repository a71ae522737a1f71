/*
 * Pushes contact data to the device in 16-byte chunks. It first announces the chunk count; on a
 * zero result it installs a slot-0 IO callback on BTManager that drives the transfer. A Can reply
 * from the device sends chunk 0, each following IO success sends the next chunk and reports
 * progress, and the success after the last chunk reports OnSucc. pushIndex and pushFlg hold the
 * transfer state per instance and are reset on each start, while the static pushType must be 0 for
 * any chunk to go out.
 */
package com.melroRen.tjdmain.ctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

public class ContactPersionPushManager {

    private Context mContext;
    public static final String WRONGCONNECTION = "WrongConnection";
    public static final String ARESYNCHRONIZED = "AreSynchronized";
    public static final String CONNECTLATER = "ConnectLater";
    public static final String SUCCE = "Succe";
    public static final String CONNECT = "Connect";
    public static final String FAIL = "Fail";
    public static final String STARTCAN = "StartCan";
    public static final String STARTNO = "StartNo";
    public static final String PUSHING = "PushIng";
    private static final String TAG = "ContactPersionPushManager";
    /**
     * Index of the next chunk to send, which is also the count of chunks sent so far.
     */
    private int pushIndex = 0;
    /**
     * Becomes 1 only after the device's Can reply; until then no IO success sends a chunk.
     */
    private int pushFlg = 0;
    private byte[] bytes;
    public static int pushType = 0;
    /**
     * Set by setOnDialPushListener; startContactPush reports through its own listener argument
     * instead.
     */
    public OnContactPushListener onContactPushListener;

    public ContactPersionPushManager(Context cm) {
        this.mContext = cm;
    }

    public void startContactPush(byte[] bytes, int size, OnContactPushListener listener) {

        this.bytes = bytes;
        if (this.bytes == null) return;
        // a new push starts from chunk 0
        pushIndex = 0;
        pushFlg = 0;
        // Example: size 40 gives 3 chunks of 16 bytes, size 32 gives 2.
        final int push = (int) Math.ceil(size / 16.0);
        int rs =L4Command.BrltTotalContactPush(push);
        // A null listener returns after the count has been announced, so no callback is installed
        // and no chunk follows.
        if (listener == null) return;
        // Codes -4 to 0 are mapped; any other result calls nothing.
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

                    if (pushType == 0) {
                        // Example with push 3: the Can reply sends chunk 0 (index 1), and two
                        // successes send chunks 1 and 2 (index 3). The next success calls OnSucc,
                        // so OnProgress(3, 3) is reported twice.
                        if (pushIndex < push && pushFlg == 1) {
                            L4Command.BrltContactPush(ContactPersionPushManager.this.bytes, pushIndex);
                            pushIndex++;
                        } else if (pushIndex == push && pushFlg == 1) {
                            listener.OnSucc(SUCCE);
                        }
                        if (pushIndex > 0) {
                            listener.OnProgress(push, pushIndex);
                        }
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onIOFailure(String caller) {
                    Log.w(TAG, "onIOFailure:" + caller);
                }

                /**
                 * 主要处理返回的数据信息
                 */
                @Override
                public boolean onIOData(String caller, byte[] value) {

                    if (!TextUtils.isEmpty(Hex.Bytes2HexStr_f(value))){
                        // Characters 2 to 8 of the hex string hold the reply's command code; a
                        // string under 8 characters makes substring throw.
                        String indexStart = Hex.Bytes2HexStr_f(value).substring(2, 8);

                        if (indexStart.equals(L4M.CMD_Brlt_ContactPush_Can)) {
                            if (pushType == 0) {
                                listener.OnStart(STARTCAN);
                                L4Command.BrltContactPush(ContactPersionPushManager.this.bytes, 0);
                                pushFlg = 1;
                                pushIndex++;
                            }
                        } else if (indexStart.equals(L4M.CMD_Brlt_ContactPush_No)) {
                            listener.OnStart(STARTNO);
                        }
                    }
                    return false;
                }
            });
        }
    }

    public interface OnContactPushListener {
        void OnErr(String action, String msg);//推送错误回调

        void OnProgress(int max, int progress);//推送进度回调

        void OnSucc(String msg);//推送成功回调

        void OnStart(String msg);

        void OnFail(String msg);
    }

    /**
     * 主要用于推送消息回调
     */
    public void setOnDialPushListener(OnContactPushListener listener) {
        onContactPushListener = listener;
    }


}
