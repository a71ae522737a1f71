/*
 * Replacement for the watch maker's Brlt device settings (com.evdeno.tjdmain.devices.btv1.DevBt_Mgr),
 * which no registry serves: the auto-sync setting.
 */
package com.evdeno.tjdmain.devices.btv1;

import com.evdeno.tjdmain.devices.btv2.BTManager;

public class DevBt_Mgr {

    /** Keeps the auto-sync setting (BTManager.PreInit_Set_AutoSync). */
    public static void Set_Enable_AutoSync(int enable) {
        BTManager.Me().PreInit_Set_AutoSync(enable);
    }
}
