/*
 * Wraps one private SharedPreferences file with typed getter and setter pairs for user profile
 * values, reminder and alarm times, health-feature switches, dial and wallpaper settings and a
 * saved list of contact ids. Each instance opens the file and one Editor in its constructor. Every
 * setter puts its values through that shared Editor and commits before returning. Getters read
 * straight from the SharedPreferences and fall back to a per-key default when nothing was stored.
 * Per-alarm and per-day values use keys built by appending numbers to a fixed prefix.
 */
package com.evdeno.smart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evdeno.smart.contactsutil.PhoneDto;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * * @Description:存储配置文件帮助类
 * <p>
 */
public class SharedPreferenceUtil {


    /**
     * Public name of the preferences file; any code opening this name sees the same values.
     */
    public static final String SHARED_FILE_NAME = "SHAREDPREFERENCE_SIM";
    /**
     * One Editor from the constructor, reused by every setter; each setter commits right after its
     * puts, so nothing stays pending between calls.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
     */
    public SharedPreferenceUtil(Context context) {
        // 实例化SharedPreferences对象
        sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        // 实例化SharedPreferences.Editor对象
        editor = sp.edit();
    }
    /**
     * 设置用户信息
     */
    public void setUName(String name) {
        // Pattern for every setter: put, then commit(), which writes synchronously on the calling
        // thread; its boolean result is ignored.
        editor.putString("U_NAME", name);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getUName() {
        // Returns an empty string when nothing has been stored; the other string getters do the
        // same unless a different default is shown.
        return sp.getString("U_NAME", "");
    }

    /**
     * 设置用户信息
     */
    public void setFMSex(String sex) {
        editor.putString("FM_SEX", sex);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getFMSex() {
        return sp.getString("FM_SEX", "");
    }

    /**
     * 设置用户信息
     */
    public void setReciprocal(String Reciprocal) {
        editor.putString("RECIPROCAL", Reciprocal);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getReciprocal() {
        // Defaults to the string "5" rather than empty when never set.
        return sp.getString("RECIPROCAL", "5");
    }

    /**
     * 设置用户信息
     */
    public void setMovTarget(String target) {
        editor.putString("TARGET", target);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getMovTarget() {
        return sp.getString("TARGET", "");
    }

    /**
     * 设置用户信息
     */
    public void setSedHour(String Hour) {
        // Hour and minute values are stored as raw strings with no parsing or range check; callers
        // that convert them must handle the empty default.
        editor.putString("SEDHOUR", Hour);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getSedHour() {
        return sp.getString("SEDHOUR", "");
    }

    /**
     * 设置用户信息
     */
    public void setSedMinute(String Minute) {
        editor.putString("SEDMINUTE", Minute);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getSedMinute() {
        return sp.getString("SEDMINUTE", "");
    }

    /**
     * 设置用户信息
     */
    public void setDrinkHour(String Hour) {
        editor.putString("DRINKHOUR", Hour);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getDrinkHour() {
        return sp.getString("DRINKHOUR", "");
    }

    /**
     * 设置用户信息
     */
    public void setDrinkMinute(String Minute) {
        editor.putString("DRINKMINUTE", Minute);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getDrinkMinute() {
        return sp.getString("DRINKMINUTE", "");
    }

    /**
     * 设置用户信息
     */
    public void setSwitch_mid(int Switch_mid) {
        // Stored as an int; getSwitch_mid returns 0 when unset.
        editor.putInt("Switch_mid", Switch_mid);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getSwitch_mid() {
        return sp.getInt("Switch_mid", 0);
    }


    /**
     * 设置用户信息
     */
    public void setClockId_mid(int ClockId) {
        // The int key CLOCKID_mid is separate from the per-alarm string keys CLOCKID_<ID> written
        // by setClockId.
        editor.putInt("CLOCKID_mid", ClockId);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getClock_mid() {
        return sp.getInt("CLOCKID_mid", 0);
    }

    /**
     * 设置用户信息
     */
    public void setClockHour_mid(String Hour) {
        // The _mid clock setters use single fixed keys such as CLOCKHOUR, while the per-ID
        // versions append the ID (CLOCKHOUR_3 for ID 3), so the two sets do not overwrite each
        // other.
        editor.putString("CLOCKHOUR", Hour);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getClockHour_mid() {
        return sp.getString("CLOCKHOUR", "");
    }

    /**
     * 设置用户信息
     */
    public void setClockMinute_mid(String Minute) {
        editor.putString("CLOCKMINUTE", Minute);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getClockMinute_mid() {
        return sp.getString("CLOCKMINUTE", "");
    }

    /**
     * 设置用户信息
     */
    public void setClockInterval_mid(String Interval) {
        editor.putString("CLOCKINTERVAL", Interval);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockInterval_mid() {
        return sp.getString("CLOCKINTERVAL", "");
    }
    /**
     * 设置用户信息
     */
    public void setWeek_day_mid(int week,int Day_week,boolean Enable) {
        // Key is the prefix followed by both numbers with no separator: week 2, Day_week 5 gives
        // Weekday_mid25, and (1, 12) and (11, 2) both give Weekday_mid112.
        editor.putBoolean("Weekday_mid" + week +Day_week, Enable);
        editor.commit();
    }
    public boolean getWeek_day_mid(int week, int Day_week) {
        // Days never set read as false.
        return sp.getBoolean("Weekday_mid" + week + Day_week,false);
    }
    /**
     * 设置用户信息
     */
    public void setClockHour(int ID,String Hour) {
        // Example: ID 3 stores under CLOCKHOUR_3; a negative ID such as -3 gives CLOCKHOUR_-3.
        editor.putString("CLOCKHOUR_" + ID, Hour);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockHour(int ID) {
        return sp.getString("CLOCKHOUR_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setClockMinute(int ID,String Minute) {
        editor.putString("CLOCKMINUTE_" + ID, Minute);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockMinute(int ID) {
        return sp.getString("CLOCKMINUTE_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setClockRet(int ID,String CLOCKRET) {
        // Same per-ID scheme: CLOCKRET_ followed by the ID, empty string when unset.
        editor.putString("CLOCKRET_" + ID, CLOCKRET);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockRet(int ID) {
        return sp.getString("CLOCKRET_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setClockInterval(int ID,String Interval) {
        editor.putString("CLOCKINTERVAL_" + ID, Interval);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockInterval(int ID) {
        return sp.getString("CLOCKINTERVAL_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setClockId(int ID,String ClockId) {
        // Stored as a string here, while setClockId_mid stores an int under its own key.
        editor.putString("CLOCKID_" + ID, ClockId);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockId(int ID) {
        return sp.getString("CLOCKID_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setClockWeek(int ID,String Week) {
        editor.putString("CLOCKWeek_" + ID, Week);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getClockWeek(int ID) {
        return sp.getString("CLOCKWeek_" + ID, "");
    }
    /**
     * 设置用户信息
     */
    public void setSwitchEnable(int ID,boolean Enable) {
        // No underscore before the ID: ID 12 uses SWITCH_ENABLE12; switches never set read as
        // false.
        editor.putBoolean("SWITCH_ENABLE" + ID, Enable);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public boolean getSwitchEnable(int ID) {
        return sp.getBoolean("SWITCH_ENABLE" + ID,false);
    }
    /**
     * 设置用户信息
     */
    public void setWeek_day(int week,int Day_week,boolean Enable) {
        // Same key scheme as setWeek_day_mid but with the Weekday prefix, so the two day tables
        // stay apart.
        editor.putBoolean("Weekday" + week +Day_week, Enable);
        editor.commit();
    }
    public boolean getWeek_day(int week, int Day_week) {
        return sp.getBoolean("Weekday" + week + Day_week,false);
    }
    /**
     * 设置用户信息
     */
    public void setTargetStep(String Target) {
        // Step target kept as a string; empty when never set.
        editor.putString("TargetStep", Target);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getTargetStep() {
        return sp.getString("TargetStep", "");
    }

    /**
     * 设置用户信息
     */
    public void setUserId(String userid) {
        // Plain string stored under UserId; getUserId returns empty when unset.
        editor.putString("UserId", userid);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getUserId() {
        return sp.getString("UserId", "");
    }

    /**
     * 设置用户信息
     */
    public void setUserKey(String key) {
        editor.putString("UserKey", key);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getUserKey() {
        return sp.getString("UserKey", "");
    }

    /**
     * 设置用户信息
     */
    public void setU_Name(String u_name) {
        // Uses the key UName, which is distinct from U_NAME used by setUName, so the two names are
        // stored separately.
        editor.putString("UName", u_name);
        editor.commit();
    }
    /**
     * 取得用户信息
     */
    public String getU_Name() {
        return sp.getString("UName", "");
    }

    /**
     * 获取密码开关，默认为true
     *
     * @return
     */
    public boolean getPwdEnable() {
        // Unlike the other boolean getters here, defaults to true when never set.
        return sp.getBoolean("Pwd_ENABLE", true);
    }

    /**
     * 设置密码开关
     */
    public void setPwdEnable(boolean value) {
        editor.putBoolean("Pwd_ENABLE", value);
        editor.commit();
    }

    /**
     * 获取记住密码开关，默认为true
     *
     * @return
     */
    public boolean getPwdRemEnable() {
        // Also defaults to true when never set.
        return sp.getBoolean("PwdRem_ENABLE", true);
    }

    /**
     * 设置记住密码开关
     */
    public void setPwdRemEnable(boolean value) {
        editor.putBoolean("PwdRem_ENABLE", value);
        editor.commit();
    }


    /**
     * Stored as given; getDevAddress returns an empty string when unset.
     */
    public void setDevAddress(String value) {
        editor.putString("DevAddress", value);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getDevAddress() {
        return sp.getString("DevAddress", "");
    }

    public void setHeart(int value) {
        editor.putInt("Heart", value);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getHeart() {
        // Defaults to 1 when never set; getBlood does the same.
        return sp.getInt("Heart", 1);
    }

    public void setBlood(int value) {
        editor.putInt("Blood", value);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getBlood() {
        return sp.getInt("Blood", 1);
    }

    public void setStepEnable(boolean Step) {
        editor.putBoolean("STEP", Step);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getStepEnable() {
        // The STEP, HRT, BldPrs, SLP, BldOx and ECG switches all default to false.
        return sp.getBoolean("STEP", false);
    }


    public void setHrtEnable(boolean Henable) {
        editor.putBoolean("HRT", Henable);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getHrtEnable() {
        return sp.getBoolean("HRT", false);
    }

    public void setBldPrsEnable(boolean Benable) {
        editor.putBoolean("BldPrs", Benable);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getBldPrsEnable() {
        return sp.getBoolean("BldPrs", false);
    }

    public void setSlpEnable(boolean Senable) {
        editor.putBoolean("SLP", Senable);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getSlpEnable() {
        return sp.getBoolean("SLP", false);
    }

    public void setBldOxEnable(boolean Boodenable) {
        editor.putBoolean("BldOx", Boodenable);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getBldOxEnable() {
        return sp.getBoolean("BldOx", false);
    }

    public void setEcgEnable(boolean Ecgenable) {
        editor.putBoolean("ECG", Ecgenable);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getEcgEnable() {
        return sp.getBoolean("ECG", false);
    }

    /**
     * Message-push switch of one kind (NotiLService.KINDS), off until set.
     */
    public void setPushEnable(String kind, boolean enable) {
        // Key is Push_ followed by the kind string, so kind X uses Push_X; a null kind gives
        // Push_null.
        editor.putBoolean("Push_" + kind, enable);
        editor.commit();
    }

    public boolean getPushEnable(String kind) {
        return sp.getBoolean("Push_" + kind, false);
    }

    /**
     * Start and end hour and minute of the Distr window are four independent string keys; nothing
     * here checks that the end comes after the start.
     */
    public void setStartDistrHour(String sd_hour) {
        editor.putString("StartDistrHour", sd_hour);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getStartDistrHour() {
        return sp.getString("StartDistrHour", "");
    }

    public void setStartDistrMinute(String sd_minute) {
        editor.putString("StartDistrMinute", sd_minute);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getStartDistrMinute() {
        return sp.getString("StartDistrMinute", "");
    }

    public void setEndDistrHour(String ed_hour) {
        editor.putString("EndDistrHour", ed_hour);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getEndDistrHour() {
        return sp.getString("EndDistrHour", "");
    }

    public void setEndDistrMinute(String ed_minute) {
        editor.putString("EndDistrMinute", ed_minute);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getEndDistrMinute() {
        return sp.getString("EndDistrMinute", "");
    }

    /**
     * Kept as a string; empty when never set.
     */
    public void setBldOxyGen(String bldOxyGen) {
        editor.putString("BldOxyGen", bldOxyGen);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public String getBldOxyGen() {
        return sp.getString("BldOxyGen", "");
    }

    /**
     * Int value, 0 when never set.
     */
    public void setTimePosition(int timeposition) {
        editor.putInt("TimePosition", timeposition);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getTimePosition() {
        return sp.getInt("TimePosition", 0);
    }

    public void setTimeContentTop(int templatetoption) {
        editor.putInt("TimeContentTop", templatetoption);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getTimeContentTop() {
        return sp.getInt("TimeContentTop", 0);
    }

    public void setTimeContentBottom(int templatebottomoption) {
        editor.putInt("TimeContentBottom", templatebottomoption);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getTimeContentBottom() {
        // Defaults to 1, while TimeContentTop defaults to 0.
        return sp.getInt("TimeContentBottom", 1);
    }

    public void setContentColor(int contentcolor) {
        editor.putInt("ContentColor", contentcolor);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public int getContentColor() {
        return sp.getInt("ContentColor", 0);
    }

    /**
     * Pairs with getDialDefault, which reads the same DialDefault key.
     */
    public void setDialDefault(boolean value) {
        editor.putBoolean("DialDefault", value);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getDialDefaultBg() {
        // Reads DialDefaultBg, the key written by setDialDefaultBg.
        return sp.getBoolean("DialDefaultBg", false);//默认为false
    }

    public void setDialDefaultBg(boolean value) {
        editor.putBoolean("DialDefaultBg", value);
        editor.commit();
    }

    /**
     * 取得用户信息
     */
    public boolean getDialDefault() {
        return sp.getBoolean("DialDefault", false);//默认为false
    }

    /**
     * getDialBgImage decodes this value as Base64 image bytes, so it must be stored in that form.
     */
    public void setDialBgImage(String base64Image) {
        editor.putString("DialBg_Image", base64Image);
        editor.commit();
    }

    public void setWallperDefault(int Default) {
        editor.putInt("WallperDefault", Default);
        editor.commit();
    }

    public int getWallperDefault() {
        // Defaults to 2 when never set.
        return sp.getInt("WallperDefault", 2);
    }

    /**
     * 取得表盘背景图片（Base64 解码）
     */
    public Bitmap getDialBgImage() {
        // When nothing is stored there are no bytes to decode; stored text that is not valid
        // Base64 makes Base64.decode throw IllegalArgumentException.
        byte[] byteImage = Base64.decode(sp.getString("DialBg_Image", ""), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteImage);

        // BitmapFactory returns null when the bytes are not a decodable image, including the unset
        // case, so callers must handle null.
        return BitmapFactory.decodeStream(byteArrayInputStream);

    }

    /**
     * Saves only the map's keys, not the PhoneDto values: the count goes to ContactsNums and each
     * key goes to ContactsData_i as a decimal string. Example: keys {4, 9} give ContactsNums 2,
     * ContactsData_0 "4" and ContactsData_1 "9", in the key set's iteration order.
     */
    public void setMapDataContacts(Map<Integer, PhoneDto> phonedto) {
        List<Integer> mKeys = new ArrayList<>();
        Set<Integer> keys = phonedto.keySet();
        editor.putInt("ContactsNums", phonedto.size());
        int i = 0;
        // Entries from an earlier, larger save stay in the file past the new count, but
        // getMapDataContacts stops at ContactsNums and does not read them.
        for (int key : keys) {
            editor.putString("ContactsData_" + i++, String.valueOf(key));

        }
        // One commit writes the count and all entries together.
        editor.commit();
    }

    public List<Integer> getMapDataContacts() {

        List<Integer> unshowList = new ArrayList<>();
        // Zero when nothing was saved, which gives an empty list.
        int size = sp.getInt("ContactsNums", 0);
        for (int i = 0; i < size; i++) {
            // Every index below the count must have an entry; a missing one passes null to
            // Integer.valueOf, which throws NumberFormatException.
            unshowList.add(Integer.valueOf(sp.getString("ContactsData_" + i, null)));
        }
        return unshowList;
    }


}
