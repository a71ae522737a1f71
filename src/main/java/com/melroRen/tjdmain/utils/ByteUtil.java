package com.melroRen.tjdmain.utils;

public class ByteUtil {

    /**
     * The code hides some strings behind short keys. This build does not expand them: the key is
     * returned as it is.
     */
    public static String decode(String s) {
        return s;
    }

    /**
     * The 8 bits of b, index 7 holding bit 0.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }
}
