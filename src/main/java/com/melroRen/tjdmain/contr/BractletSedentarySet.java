/*
 * Holds a sedentary reminder; L4Command.SedentarySet sends only allminutes.
 */
package com.melroRen.tjdmain.contr;

public class BractletSedentarySet {

    public static class SedentarySetData {
        public int allminutes;
        public int hour;
        public int minute;
    }
}
