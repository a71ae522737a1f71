package com.melroRen.tjdmain;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICCManager;

/**
 * App-level store beside the SDK's ICC: small settings kept in SharedPreferences, through the
 * context L4M.InitData gave ICC.
 */
public class AppIC {

    private static final String PREFS = "AppIC_SData";
    private static final SData mSData = new SData();

    public static class SData {

        private SharedPreferences sp() {
            return ICC.GetContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        // "" when the key was never set
        public String getStringData(String key) {
            return sp().getString(key, "");
        }

        public void setStringData(String key, String value) {
            sp().edit().putString(key, value).apply();
        }

        public int getIntData(String key) {
            return sp().getInt(key, 0);
        }

        public void setIntData(String key, int value) {
            sp().edit().putInt(key, value).apply();
        }
    }

    public static SData SData() {
        return mSData;
    }

    /**
     * The page L4M.BTSetLockPage asked to keep open (a fragment tag), or null.
     */
    public static String GetLockPage() {
        return ICCManager.GetLockPage();
    }
}
