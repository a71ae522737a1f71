package com.evdeno.smart.utils;

/**
 * Guards buttons against a second tap that comes too soon after the first.
 */
public class ClickUtils {

    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /** True when the previous tap was less than a second ago. */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = (currentClickTime - lastClickTime) < MIN_DELAY_TIME;
        lastClickTime = currentClickTime;
        return flag;
    }
}
