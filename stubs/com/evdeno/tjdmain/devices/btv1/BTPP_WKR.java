/*
 * Replacement for the watch maker's Brlt link worker state (com.evdeno.tjdmain.devices.btv1.BTPP_WKR),
 * which no registry serves: the link and data-sync state the SDK keeps.
 */
package com.evdeno.tjdmain.devices.btv1;

public class BTPP_WKR {

    /** 1 once the watch's device info has been read on this link, else 0. */
    public static int DatLink_Ok;

    /** The step the all-data sync is at (0 when none runs). */
    public static int SyS_Step;
}
