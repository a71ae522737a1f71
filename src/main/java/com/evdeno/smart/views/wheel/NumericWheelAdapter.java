/*
 * Gives a WheelView the whole numbers from min to max as text: with 1 and 12 there are 12 items
 * and item 0 is "1"; indexes outside give null.
 */
package com.evdeno.smart.views.wheel;

/**
 * Wheel items min..max inclusive; item i is min+i.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }
}
