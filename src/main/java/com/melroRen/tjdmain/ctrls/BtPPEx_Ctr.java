package com.melroRen.tjdmain.ctrls;

import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.contr.L4Command;

/**
 * Extension of the BtPP protocol layer: hands the code (command and sub-command, e.g. "1400",
 * "2701", "3201") of each frame the watch raises by itself to L4Command.ResultData's callback.
 */
public class BtPPEx_Ctr {
    private static BtPPEx_Ctr mBtPPEx_Ctr;

    private BtPPEx_Ctr() {
    }

    public synchronized static BtPPEx_Ctr getInstance() {
        if (mBtPPEx_Ctr == null) {
            mBtPPEx_Ctr = new BtPPEx_Ctr();
        }
        BTManager.Me().SetOnEventCallback(new BTManager.BTMEventCallback() {
            @Override
            public void onEvent(String code, String hex) {
                L4Command.OnResultData(code);
            }
        });
        return mBtPPEx_Ctr;
    }
}
