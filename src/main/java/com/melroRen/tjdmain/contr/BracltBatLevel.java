/*
 * Holds one battery level as a plain int field.
 */
package com.melroRen.tjdmain.contr;

public class BracltBatLevel {

    public static class BatLevel {
        public int batlevel;
    }
}
