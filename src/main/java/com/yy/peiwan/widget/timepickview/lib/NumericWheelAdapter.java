/*
 * Maps each item index to a whole number by its offset from minValue. The number is written
 * through format, which subclasses override to change only the text.
 */
package com.yy.peiwan.widget.timepickview.lib;

/**
 * The whole numbers from minValue to maxValue, both included; item 0 is minValue.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // A range with maxValue below minValue has no items rather than a negative count; the
        // range (1, 12) gives 12 items.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return format(minValue + index);
    }

    protected String format(int value) {
        return String.valueOf(value);
    }
}
