/* Stand-in for the chart library's y axis. */
package com.tjdChat.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setLabelCount(int count, boolean force) { setLabelCount(count); }
}
