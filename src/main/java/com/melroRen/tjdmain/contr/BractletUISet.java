/*
 * Plain holder of the bits0 array and eight boolean switches, with no methods of its own.
 */
package com.melroRen.tjdmain.contr;

public class BractletUISet {

    public static class UISetData {
        public byte[] bits0;
        public boolean mSW_step;
        public boolean mSW_dis;
        public boolean mSW_kal;
        public boolean mSW_hear;
        public boolean mSW_pree;
        public boolean mSW_find;
        public boolean mSW_mac;
        public boolean mSW_shut;
    }
}
