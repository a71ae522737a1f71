/*
 * Holds six dial settings that L4Command.DialInfoSet sends comma-separated in field order.
 */
package com.melroRen.tjdmain.contr;

public class BracltWallPaperSet {

    public static class WallPaperSetData {
        public int timePosition;
        public int timeTop;
        public int timeBottom;
        public int ContentColor;
        public int DefaultBg;
        public int DialSelect;
    }
}
