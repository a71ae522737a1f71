/*
 * Replacement for the watch maker's user profile (com.evdeno.tjdmain.icentre.BData_Ext), which no
 * registry serves: the phone user's profile, kept in SharedPreferences "BData_Ext"; height and
 * weight also go to the SDK store's user record.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Application;
import android.content.SharedPreferences;

import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.db.UsrListInfoDO;

public class BData_Ext {

    private static SharedPreferences sPref;

    public static void InitUserInfo(Application app) {
        sPref = app.getSharedPreferences("BData_Ext", 0);
        DbOpenHelper.getInstance(app);
    }

    private static String get(String key) {
        return get(key, "");
    }

    /** dflt is what a profile not yet filled in holds. */
    private static String get(String key, String dflt) {
        return sPref == null ? "" : sPref.getString(key, dflt);
    }

    private static void put(String key, String value) {
        sPref.edit().putString(key, value).apply();
    }

    private static void saveUser() {
        BaseDataList.UsrListInfo u = new BaseDataList.UsrListInfo();
        u.mHeight = GetUser_Height();
        u.mWeight = GetUser_Weight();
        new UsrListInfoDO().save(UsrListInfoDO.DEFAULT_KEY, u);
        BaseDataList.mUsrListInfo = u;
    }

    public static String GetUser_Gender() {
        return get("Gender");
    }

    public static String GetUserID() {
        return get("UserID");
    }

    public static String GetUserName() {
        return get("UserName");
    }

    public static String GetUser_Height() {
        return get("Height", "170CM");
    }

    public static String GetUser_Weight() {
        return get("Weight", "59KG");
    }

    /** "IN LB" for imperial units; anything else is metric. */
    public static String GetUser_Unit() {
        return get("Unit");
    }

    public static String GetUser_TimeMode() {
        return get("TimeMode");
    }

    public static String GetUser_Birthday() {
        return get("Birthday");
    }

    public static void SaveUser_Unit(String v) {
        put("Unit", v);
    }

    public static void SaveUser_Height(String v) {
        put("Height", v);
        saveUser();
    }

    public static void SaveUser_Weight(String v) {
        put("Weight", v);
        saveUser();
    }

    public static void SaveUser_TimeMode(String v) {
        put("TimeMode", v);
    }

    public static void SaveUser_Birthday(String v) {
        put("Birthday", v);
    }

    public static void SaveUserName(String v) {
        put("UserName", v);
    }

    public static void SaveUser_Gender(String v) {
        put("Gender", v);
    }
}
