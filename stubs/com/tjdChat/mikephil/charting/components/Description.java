/* Stand-in for the chart library's (MPAndroidChart, package-renamed) chart description: the chart draws none. */
package com.tjdChat.mikephil.charting.components;

public class Description {
    /** The app only turns the description off, and the chart draws none. */
    public void setEnabled(boolean enabled) { }
}
