/* Stand-in for the chart library's value formatter: turns a value into the text drawn for it. */
package com.tjdChat.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
