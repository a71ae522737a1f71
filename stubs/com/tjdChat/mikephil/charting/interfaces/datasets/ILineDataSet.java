/* Stand-in for the chart library's line data set interface: what the chart draws. */
package com.tjdChat.mikephil.charting.interfaces.datasets;

import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.formatter.ValueFormatter;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int i);

    int getColor();

    float getLineWidth();

    float getCircleRadius();

    ValueFormatter getValueFormatter();
}
