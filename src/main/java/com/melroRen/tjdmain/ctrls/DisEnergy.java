/*
 * Turns a step count into distance and calories, taking a step length from a height table and the
 * user's unit, height and weight strings from BData_Ext. Calculate_Distance_energy stores raw
 * values and formatted strings in static fields that the getters then read, so it must run first.
 * getDistance and getKcal overwrite the same raw fields. Each calculating method also sets the
 * process-wide default locale to US, which gives the '.' decimal separator that later formatting
 * and substring steps rely on.
 */
package com.melroRen.tjdmain.ctrls;

import android.text.TextUtils;

import com.evdeno.tjdmain.icentre.BData_Ext;
import com.melroRen.tjdmain.BaseContents;

import java.text.DecimalFormat;
import java.util.Locale;

public class DisEnergy {
    /**
     * Results of the most recent calculation, shared by every caller; Str_change_unit holds the
     * code set by Calc_Distance_change.
     */
    static private String Str_distance_m = "";
    static private String Str_calorie_cal = "";
    static private String Str_change_unit = "";
    static private Float distance_raw = 0f;
    static private Float calorie_raw = 0f;

    /**
     * 0 after an IN LB calculation, 1 after any other unit, and 0 before any calculation.
     */
    static private int unit_flg;

    /**
     * 根据身高来设定步长
     */
    public static int getStepLegthWithHeight(int height) {
        // Parallel tables: the height at each index of step1 maps to the step length at the same
        // index of step2.
        int step1[] = {50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190};
        int step2[] = {20, 22, 25, 29, 33, 37, 40, 44, 48, 51, 55, 59, 62, 66, 70};
        int index = 0;
        if (height < 50) {
            height = 50;
        } else if (height > 190) {
            height = 190;
        } else if (height % 10 != 0) {
            height = (height / 10 + 1) * 10;
        }
        for (; index < 15; index++) {
            if (height == step1[index]) {
                break;
            }
        }
        return step2[index];
    }

    /**
     * 计算走路里程
     */
    public static int getDistanceWithStep(int steps, int height) {
        int stepLength = getStepLegthWithHeight(height);
        int distance = steps * stepLength;
        // Rounds on the tens digit before dividing by 100: 950 becomes 1050 and returns 10, while
        // 949 returns 9.
        if (distance / 10 % 10 > 4) {
            distance = distance + 100;
        }
        return distance / 100;
    }

    /**
     * 消耗的卡路里
     */
    public static int getCalorieWithSteps(int steps, int height, int weight) {
        int distance = getDistanceWithStep(steps, height);
        // ~0 has every bit set, so the AND leaves the product as it is. Example: weight 59 and
        // distance 10 give 3540, whose units digit 0 means no rounding, so 354 is returned.
        int calorie = weight * 6 * distance & (~0);
        if (calorie % 10 > 4) {
            calorie = calorie + 10;
        }
        return calorie / 10;
    }

    public static int Calculate_Distance_energy(String Str_StepNum) {
        // A null unit string makes equals throw, and a non-numeric step string makes parseInt
        // throw.
        String DS_user_unit = BData_Ext.GetUser_Unit(), DS_user_height = BData_Ext.GetUser_Height(), DS_user_weight = BData_Ext.GetUser_Weight();
        int StepNum = Integer.parseInt((Str_StepNum));
        int calorie = 0;
        // The language is read before the default changes to US, and only the ar branches below
        // use %s, so they get Float.toString style text instead of the 0.0 pattern.
        String language = Locale.getDefault().getLanguage();
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        if (DS_user_unit.equals("IN LB")) {
            // 170 and 59 are used when the height or weight string is empty or lacks its unit
            // marker.
            int height = 170;
            int weight = 59;
            if (!TextUtils.isEmpty(DS_user_height)) {
                if (DS_user_height.contains("ft-in")) {
                    // Expects the form feet'inches"ft-in: 5'7"ft-in becomes 5'7 and splits into 5
                    // and 7, which are converted and summed.
                    DS_user_height = DS_user_height.replace("\"ft-in", "");
                    String[] split = DS_user_height.split("'");
                    height = (int) (Integer.valueOf(split[0]) * BaseContents.FT_TO_MI * 100 + Integer.valueOf(split[1]) * BaseContents.IN_TO_CM);
                }
            }
            if (!TextUtils.isEmpty(DS_user_weight)) {
                if (DS_user_weight.contains("LB")) {
                    // A weight like 150LB is multiplied by LBS_TO_KG and truncated to int.
                    weight = (int) (Integer.valueOf(DS_user_weight.replace("LB", "")) * BaseContents.LBS_TO_KG);
                }
            }
            unit_flg = 0;
            calorie = getCalorieWithSteps(StepNum, height, weight);
            // The int distance passes through a string into a Float, so it never has a fractional
            // part.
            distance_raw = Float.parseFloat(String.valueOf(getDistanceWithStep(StepNum, height)));
            calorie_raw = Float.parseFloat(String.valueOf(calorie));
            if (language.equals("ar")) {
                Str_distance_m = String.format(Locale.getDefault(), "%s", distance_raw);
                Str_calorie_cal = String.format(Locale.getDefault(), "%s", calorie_raw);
            } else {
                Str_distance_m = df.format(distance_raw);
                Str_calorie_cal = df.format(calorie_raw);
            }
        } else {
            int height = 170;
            int weight = 59;
            if (!TextUtils.isEmpty(DS_user_height)) {
                if (DS_user_height.contains("CM")) {
                    // Drops the last two characters, so 175CM gives 175; any other text left over
                    // makes parseInt throw.
                    height = Integer.parseInt(DS_user_height.substring(0, DS_user_height.length() - 2));
                }
            }
            if (!TextUtils.isEmpty(DS_user_weight)) {
                if (DS_user_weight.contains("KG")) {
                    weight = Integer.parseInt(DS_user_weight.substring(0, DS_user_weight.length() - 2));
                }
            }
            unit_flg = 1;
            calorie = getCalorieWithSteps(StepNum, height, weight);
            distance_raw = Float.parseFloat(String.valueOf(getDistanceWithStep(StepNum, height)));
            calorie_raw = Float.parseFloat(String.valueOf(calorie));
            if (language.equals("ar")) {
                Str_distance_m = String.format(Locale.getDefault(), "%s", distance_raw);
                Str_calorie_cal = String.format(Locale.getDefault(), "%s", calorie_raw);
            } else {
                Str_distance_m = df.format(distance_raw);
                Str_calorie_cal = df.format(calorie_raw);
            }
        }
        return unit_flg;
    }

    public static int get_Calc_unit() {
        return unit_flg;
    }

    public static String get_Calc_energy_cal() {
        return Str_calorie_cal;
    }

    public static String get_Calc_energy_kcal() {
        DecimalFormat df = new DecimalFormat("0.000");
        // Formats to three decimals and cuts to two without further rounding: calorie_raw 23364
        // gives 23.364 and returns 23.36.
        String kcal = df.format(calorie_raw / 1000);
        String resultStr = kcal.substring(0, kcal.indexOf(".") + 3);
        return resultStr;
    }

    public static String get_Calc_Distance_m() {
        return Str_distance_m;
    }

    public static String get_Calc_Distance() {
        String result = "";
        if (unit_flg == 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Imperial results scale the raw distance by MI_TO_FT with two decimals; metric
            // returns the stored string.
            result = decimalFormat.format(distance_raw * BaseContents.MI_TO_FT);
        } else {
            result = Str_distance_m;
        }
        return result;
    }

    public static String Calc_Distance_change() {
        String distanceStr = get_Calc_Distance_m();
        // The comma is swapped for a dot so either separator parses. Before any calculation the
        // string is empty and Float.valueOf throws.
        Float distance = Float.valueOf(distanceStr.replace(",", "."));
        String result = "";
        if (unit_flg == 1) {
            // Metric: 1500 gives 1.50 with code 1, and 660 gives 660.0 with code 0. The imperial
            // branch uses codes 3 and 2 after KM_TO_Mile or MI_TO_FT scaling.
            if (distance > 1000) {
                result = new DecimalFormat("0.00").format(distance / 1000);
                Str_change_unit = "1";
            } else {
                result = new DecimalFormat("0.0").format(distance);
                Str_change_unit = "0";
            }
        } else if (unit_flg == 0) {
            if (distance > 1000) {
                result = new DecimalFormat("0.00").format(distance / 1000 * BaseContents.KM_TO_Mile);
                Str_change_unit = "3";
            } else {
                result = new DecimalFormat("0.0").format(distance * BaseContents.MI_TO_FT);
                Str_change_unit = "2";
            }
        }
        return result;
    }

    public static String get_Distance_change_unitStr() {
        return Str_change_unit;
    }

    public static String getDistance(String StepNum) {
        String DS_user_unit = BData_Ext.GetUser_Unit(), DS_user_height = BData_Ext.GetUser_Height();
        int Ist_StepNum = Integer.parseInt(StepNum);
        String language = Locale.getDefault().getLanguage();
        Locale.setDefault(Locale.US);
        // Only an IN LB ft-in height is read; in any other case 170 is used, and the result
        // overwrites distance_raw.
        int height = 170;
        if (DS_user_unit.equals("IN LB")) {
            if (!TextUtils.isEmpty(DS_user_height)) {
                if (DS_user_height.contains("ft-in")) {
                    DS_user_height = DS_user_height.replace("\"ft-in", "");
                    String[] split = DS_user_height.split("'");
                    height = (int) (Integer.valueOf(split[0]) * BaseContents.FT_TO_MI * 100 + Integer.valueOf(split[1]) * BaseContents.IN_TO_CM);
                }
            }
        }
        distance_raw = Float.parseFloat(String.valueOf(getDistanceWithStep(Ist_StepNum, height)));
        DecimalFormat df = new DecimalFormat("0.000");
        return df.format(distance_raw * BaseContents.MI_TO_Mile);
    }

    public static String getKcal(String StepNum) {
        String DS_user_unit = BData_Ext.GetUser_Unit(), DS_user_height = BData_Ext.GetUser_Height(), DS_user_weight = BData_Ext.GetUser_Weight();
        int Ist_StepNum = Integer.parseInt(StepNum);
        String language = Locale.getDefault().getLanguage();
        Locale.setDefault(Locale.US);
        int height = 170;
        int weight = 59;
        if (DS_user_unit.equals("IN LB")) {
            // The weight is read only when the height carries the ft-in marker; otherwise 170 and
            // 59 are used. The result overwrites calorie_raw, which get_Calc_energy_kcal also
            // reads.
            if (DS_user_height.contains("ft-in")) {
                if (!TextUtils.isEmpty(DS_user_height)) {
                    DS_user_height = DS_user_height.replace("\"ft-in", "");
                    String[] split = DS_user_height.split("'");
                    height = (int) (Integer.valueOf(split[0]) * BaseContents.FT_TO_MI * 100 + Integer.valueOf(split[1]) * BaseContents.IN_TO_CM);
                }
                if (!TextUtils.isEmpty(DS_user_weight)) {
                    if (DS_user_weight.contains("LB")) {
                        weight = (int) (Integer.valueOf(DS_user_weight.replace("LB", "")) * BaseContents.LBS_TO_KG);
                    }
                }
            }
        }
        calorie_raw = Float.parseFloat(String.valueOf(getCalorieWithSteps(Ist_StepNum, height, weight)));

        DecimalFormat df = new DecimalFormat("0.000");
        String kcal = df.format(calorie_raw / 1000);
        return kcal.substring(0, kcal.indexOf(".") + 3);

    }

}
