/*
 * Replacement for the watch maker's SDK root (com.evdeno.tjdmain.L0M), which no registry serves:
 * holds the SDK's logging switch.
 */
package com.evdeno.tjdmain;

import android.util.Log;

public class L0M {

    private static boolean sLog = true;

    public static void LLog_ENABLE(boolean enable) {
        sLog = enable;
    }

    /** Logs through android.util.Log while logging is on. */
    public static void log(String tag, String msg) {
        if (sLog) Log.d(tag, msg);
    }
}
