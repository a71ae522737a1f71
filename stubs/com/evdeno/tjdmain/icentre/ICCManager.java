/*
 * Replacement for the watch maker's page-lock keeper (com.evdeno.tjdmain.icentre.ICCManager), which
 * no registry serves: remembers which page the app asked to keep open.
 */
package com.evdeno.tjdmain.icentre;

public class ICCManager {

    private static String sLockPage;

    public static void init() {
        sLockPage = null;
    }

    public static void SetLockPage(String page) {
        sLockPage = page;
    }

    public static void ClearLockPage() {
        sLockPage = null;
    }

    /** The page set by SetLockPage, or null. */
    public static String GetLockPage() {
        return sLockPage;
    }
}
