package com.evdeno.smart.views.wheel;

/**
 * Items of a WheelView, read by index.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);
}
