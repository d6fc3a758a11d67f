/*
 * A NumericWheelAdapter whose format pads each number to at least two digits, so 5 shows as "05".
 * Locale.US keeps the digits ASCII whatever the device language.
 */
package com.yy.peiwan.widget.timepickview.lib;

import java.util.Locale;

/**
 * Hours or minutes from minValue to maxValue, written with two digits ("00", "05", "23").
 */
public class TimeWheelAdapter extends NumericWheelAdapter {

    public TimeWheelAdapter(int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    @Override
    protected String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
