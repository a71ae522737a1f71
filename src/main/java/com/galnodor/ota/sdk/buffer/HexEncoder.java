/*
 * Turns a byte array into uppercase hexadecimal text, two digits per byte, high nibble first; the
 * 0x0F masks keep negative bytes in range.
 */
package com.galnodor.ota.sdk.buffer;

public class HexEncoder {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }
}
