/*
 * Holds weather values that L4Command.SynTjdWeatherSet sends as four comma-separated integers.
 */
package com.melroRen.tjdmain.contr;

public class BracltWeatherSet {

    public static class WeatherSetData {
        // 0 sunny, 1 cloudy, 2 rain, 3 snow, 4 overcast
        public int wType;
        public int wCurrent;
        public int wMegathermal;
        public int wHypothermia;
    }
}
