/*
 * Holds one device's five switches as strings, in the order FunSettDaoImpl.GetFunSett_Data reads
 * them. The object is immutable and checks no values.
 */
package com.melroRen.tjdmain.db.enity;

/**
 * The switches of table FunSett for one device, "1" on, "0" off.
 */
public class FunctionSettData {
    private String mSW_manage;
    private String mSW_sed;
    private String mSW_drink;
    private String mSW_camera;
    private String mSW_antilost;

    /**
     * Arguments are positional strings, so their order must match the caller's column order.
     */
    public FunctionSettData(String manage, String sed, String drink, String camera, String antilost) {
        mSW_manage = manage;
        mSW_sed = sed;
        mSW_drink = drink;
        mSW_camera = camera;
        mSW_antilost = antilost;
    }

    public String getmSW_manage() {
        return mSW_manage;
    }

    public String getmSW_sed() {
        return mSW_sed;
    }

    public String getmSW_drink() {
        return mSW_drink;
    }

    public String getmSW_camera() {
        return mSW_camera;
    }

    public String getmSW_antilost() {
        return mSW_antilost;
    }
}
