/*
 * Holds gender, height, weight and age as plain int fields.
 */
package com.melroRen.tjdmain.contr;

public class BrltUserParaSet {

    public static class UserParaSetData {
        public int mGender;
        public int mHeight;
        public int mWeight;
        public int mAge;
    }
}
