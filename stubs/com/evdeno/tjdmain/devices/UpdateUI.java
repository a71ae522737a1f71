/*
 * Replacement for the watch maker's UI refresh listeners (com.evdeno.tjdmain.devices.UpdateUI), which
 * no registry serves: one listener a tag, told on the main looper when the SDK has stored data.
 */
package com.evdeno.tjdmain.devices;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UpdateUI {

    public abstract static class UpdateUiListener {
        public abstract void UpdateUiDo(int cmdId, String data);
    }

    private static final Map<String, UpdateUiListener> sByTag = new HashMap<>();
    private static final Map<UpdateUiListener, Integer> sCmd = new HashMap<>();
    private static final Set<UpdateUiListener> sOn = new HashSet<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static synchronized void SetUpdateUiListener(String tag, UpdateUiListener l) {
        SetUpdateUiListener(tag, l, -1);
    }

    /** Only cmdId reaches l (-1: every cmdId). */
    public static synchronized void SetUpdateUiListener(String tag, UpdateUiListener l, int cmdId) {
        sByTag.put(tag, l);
        sCmd.put(l, cmdId);
    }

    /** 1 lets l be told, 0 stops it. */
    public static synchronized void EnUpdateUiListener(UpdateUiListener l, int enable) {
        if (enable == 1) sOn.add(l);
        else sOn.remove(l);
    }

    /** Tells tag's listener, on the main looper, if it is on and takes cmdId. */
    public static void Fire(final String tag, final int cmdId, final String data) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                UpdateUiListener l;
                synchronized (UpdateUI.class) {
                    l = sByTag.get(tag);
                    if (l == null || !sOn.contains(l)) return;
                    Integer c = sCmd.get(l);
                    if (c != null && c != -1 && c != cmdId) return;
                }
                l.UpdateUiDo(cmdId, data);
            }
        });
    }
}
