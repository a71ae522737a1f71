/*
 * Replacement for the watch maker's device identity (com.evdeno.tjdmain.devices.DevicePara), which no
 * registry serves: the codes the linked watch reported in its device-info frame (14 00), as hex.
 */
package com.evdeno.tjdmain.devices;

public class DevicePara {

    static String sVendor = "", sType = "", sReserve = "", sHw = "", sSw = "";
    static int sProtocol, sSupport;
    static boolean sSynced;

    /** Reads a device-info frame (hex; see BtPP_CH) into the identity. */
    public static void Set_DevInfo(String hex) {
        sVendor = hex.substring(8, 16);
        sType = hex.substring(16, 24);
        sReserve = hex.substring(24, 28);
        sHw = hex.substring(28, 32);
        sSw = hex.substring(32, 36);
        sProtocol = Integer.parseInt(hex.substring(36, 38), 16);
        sSupport = Integer.parseInt(hex.substring(38, 42), 16);
        sSynced = true;
    }

    /** Forgets the identity (the link is gone). */
    public static void Clear() {
        sVendor = sType = sReserve = sHw = sSw = "";
        sProtocol = sSupport = 0;
        sSynced = false;
    }

    public static String GetDev_VendorCode() {
        return sVendor;
    }

    public static String GetDev_DevTypeReserveCode() {
        return sReserve;
    }

    public static String GetDev_TypeCode() {
        return sType;
    }

    public static String GetDev_HWVerCode() {
        return sHw;
    }

    public static String GetDev_SWVerCode() {
        return sSw;
    }

    /** The protocol version the watch reported; 0 before device info. */
    public static int GetDev_Protocol() {
        return sProtocol;
    }
}
