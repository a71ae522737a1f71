/*
 * Holds one alarm's settings, which L4Command.AlarmClockSet joins with commas and sends to the
 * watch.
 */
package com.melroRen.tjdmain.contr;

public class AlarmClock {

    public static class AlarmClockData {
        public int clockId_int;
        public int clock_switch;
        public int interval;
        public int week;
        public int hours;
        public int minutes;
        // 8 entries, 0 Sunday .. 6 Saturday, 1 = on
        public byte[] weeks;
    }
}
