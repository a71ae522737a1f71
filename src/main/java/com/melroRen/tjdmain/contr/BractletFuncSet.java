/*
 * Holds function switches; L4Command.Brlt_FuncSet sends the five booleans as 1 or 0, without
 * bits0.
 */
package com.melroRen.tjdmain.contr;

public class BractletFuncSet {

    public static class FuncSetData {
        public byte[] bits0;
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_camera;
        public boolean mSW_antilost;
    }
}
