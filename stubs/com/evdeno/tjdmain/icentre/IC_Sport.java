/*
 * Replacement for the watch maker's sport-track base (com.evdeno.tjdmain.icentre.IC_Sport), which no
 * registry serves. This SDK records no sport tracks.
 */
package com.evdeno.tjdmain.icentre;

public abstract class IC_Sport {

    /** The id of the track being recorded: "" as none is. */
    public static String GetTrackID_now() {
        return "";
    }
}
