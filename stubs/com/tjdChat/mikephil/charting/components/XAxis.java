/* Stand-in for the chart library's x axis: its labels are drawn below the chart. */
package com.tjdChat.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /** The labels are always drawn below the chart, the one position the app asks for. */
    public void setPosition(XAxisPosition pos) { }
}
