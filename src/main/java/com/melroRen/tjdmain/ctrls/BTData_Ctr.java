/*
 * Installs callbacks on the shared BTManager that pick ECG samples out of device notification
 * frames and hand them to one static listener. It also sends ECG start and stop commands while the
 * connection flag equals 2. Register_ECG must run before Start_ECG for samples to reach the
 * listener. unRegister_ECG clears both slot-0 callbacks but leaves the stored listener in place.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;

public class BTData_Ctr {
    private final static String TAG="BLE_Ctr";
    /**
     * Static, so one listener serves the whole process; each Register_ECG call replaces it.
     */
    private static ECGDATA_Callback ecgData_cb;


    public static void Register_ECG(ECGDATA_Callback cb){
        ecgData_cb=cb;
        // Uses slot 0, the same slot that ContactPersionPushManager.startContactPush registers in.
        BTManager.Me().SetOnIOCallback(0, null, new BTManager.BTMIOCallback() {
            @Override
            public void onIOSuccess(String caller) {
                Log.w(TAG, "onIOSuccess:"+caller);
            }

            @Override
            public void onIOFailure(String caller) {
                Log.w(TAG, "onIOFailure:"+caller);
            }

            @Override
            public boolean onIOData(String caller, byte[] value) {
                byte[] ecg=new byte[16];
                String dbg_hexstr= Hex.Bytes2HexStr_f(value);
                if(caller.equals("Notify")){
                    // A frame is taken only from the Notify caller, only with exactly 20 bytes and
                    // only with header 0x5a 0x14 0x19. Bytes 3 to 18 become ecg[0..15] and byte 19
                    // is not copied. A new 16-byte array is allocated for each frame, so the
                    // listener may keep it.
                    if(ecgData_cb!=null && value.length==20){
                        if(value[0]==0x5a && value[1]==0x14 && value[2]==0x19) {
                            for(int i=0;i<16;i++){
                                ecg[i] = value[i + 3];
                            }
                            ecgData_cb.onEcgData(ecg);
                        }
                    }
                }

                // Returns true for every frame, matched or not.
                return true;
            }
        });
        BTManager.Me().SetOnDataNotifyCallback(0, null, new BTManager.BTMDataNotifyCallback() {
            @Override
            public boolean onRecieve(byte[] data) {
                Log.w(TAG, "onRecieve:"+ Hex.Bytes2HexStr_f(data));
                return false;
            }

            @Override
            public boolean onNotify(byte[] data) {
                Log.w(TAG, "onNotify:"+ Hex.Bytes2HexStr_f(data));
                return false;
            }
        });
    }
    public static void unRegister_ECG(){
        BTManager.Me().SetOnIOCallback(0,null,null);
        BTManager.Me().SetOnDataNotifyCallback(0,null, null);
    }

    public static void Start_ECG(){
        if(BTManager.Me().Get_Connect_flag()==2) {
            String [] pkts=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_ECG_START, "");
            // Only the first packet the builder returns is sent; with any other connection flag
            // the call does nothing.
            BTManager.Me().SendData_direct(pkts[0]);
        }
    }

    public static void Stop_ECG(){
        if(BTManager.Me().Get_Connect_flag()==2) {
            String [] pkts=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_ECG_STOP, "");
            BTManager.Me().SendData_direct(pkts[0]);
        }
    }


    public interface ECGDATA_Callback {
        void onEcgData(byte[] data);
    }


}
