/*
 * Holds mLanguge, mTimeUnit and mDisUnit as plain int fields.
 */
package com.melroRen.tjdmain.contr;

public class BracltLangSet {

    public static class LangSetData {
        public int mLanguge;
        public int mTimeUnit;
        public int mDisUnit;
    }
}
