/*
 * Holds a drink reminder; L4Command.DrinkSet sends only allminutes.
 */
package com.melroRen.tjdmain.contr;

public class BractletDrinkSet {

    public static class DrinkSetData {
        public int allminutes;
        public int hour;
        public int minute;
    }
}
