/* Stand-in for the chart library's line data set: the entries and how the line looks. */
package com.tjdChat.mikephil.charting.data;

import android.graphics.Color;

import com.tjdChat.mikephil.charting.formatter.ValueFormatter;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private int color = Color.BLUE, highLightColor;
    private float lineWidth = 1f, circleRadius = 4f;
    private ValueFormatter formatter;

    /** label names the set in a legend, which this chart does not draw. */
    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    public void setLineWidth(float width) { lineWidth = width; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    /**
     * The color is only stored: this chart has no tap highlight, unlike the library, which draws
     * its highlight lines in this color.
     */
    public void setHighLightColor(int color) { highLightColor = color; }

    public void setColor(int color) { this.color = color; }

    public void setValueFormatter(ValueFormatter f) { formatter = f; }

    @Override public int getEntryCount() { return entries.size(); }

    @Override public Entry getEntryForIndex(int i) { return entries.get(i); }

    @Override public int getColor() { return color; }

    @Override public float getLineWidth() { return lineWidth; }

    @Override public float getCircleRadius() { return circleRadius; }

    @Override public ValueFormatter getValueFormatter() { return formatter; }
}
