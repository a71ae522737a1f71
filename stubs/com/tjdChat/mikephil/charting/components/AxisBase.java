/* Stand-in for the chart library's axis settings: range, label count, grid and axis lines. */
package com.tjdChat.mikephil.charting.components;

public abstract class AxisBase {
    protected boolean drawGridLines = true, drawAxisLine = true;
    protected boolean customMin, customMax;
    protected float axisMinimum, axisMaximum;
    protected int labelCount = 5;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setAxisMinimum(float min) { customMin = true; axisMinimum = min; }

    public void setAxisMaximum(float max) { customMax = true; axisMaximum = max; }

    /**
     * The library also caps the count at 25; here there is no upper limit.
     */
    public void setLabelCount(int count) { labelCount = Math.max(2, count); }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public int getLabelCount() { return labelCount; }

    /** The shown range: the set minimum/maximum, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) max = min + 1;
        return new float[]{min, max};
    }
}
