/*
 * Replacement for the watch maker's device checks (com.evdeno.tjdmain.devices.DeviceManager), which
 * no registry serves: answers from the linked watch's device info.
 */
package com.evdeno.tjdmain.devices;

public class DeviceManager {

    /** True once the linked watch's device info has been read. */
    public static boolean Brlt_IsSynInfo() {
        return DevicePara.sSynced;
    }

    /** True when the watch's support mask has any bit of mask (BaseContents.DEV_SUPPORT_*). */
    public static boolean Brlt_IsSupportFunc(int mask) {
        return DevicePara.sSynced && (DevicePara.sSupport & mask) != 0;
    }
}
