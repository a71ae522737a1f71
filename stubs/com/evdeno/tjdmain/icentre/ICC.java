/*
 * Replacement for the watch maker's context holder (com.evdeno.tjdmain.icentre.ICC), which no
 * registry serves.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Application;
import android.content.Context;

public class ICC {

    static Application sApp;
    static Context sContext;

    public static void initApplct(Application app) {
        sApp = app;
    }

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context the SDK stores and broadcasts with. */
    public static Context GetContext() {
        return sContext != null ? sContext : sApp;
    }
}
