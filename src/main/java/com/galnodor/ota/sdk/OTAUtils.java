package com.galnodor.ota.sdk;

public class OTAUtils {

    /** The ATT MTU in bytes; three of them are the header, the rest carry firmware data. */
    public static int MTU_SIZE = 23;
}
