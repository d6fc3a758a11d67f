/*
 * Holds one countdown value for the demo row type: the adapter subtracts its tick interval from
 * the value each tick and drops the item once the value goes below zero.
 */
package com.yy.mobile.ui.widget.timeelapse;

import java.util.Random;

public class DemoData implements ITimeElapse{
    private int remainingTime = 0;

    public DemoData(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public int getRemainingTime() {
        return remainingTime;
    }

    @Override
    public void reduceTime(int intervalSeconds) {
        remainingTime -= intervalSeconds;
    }

    @Override
    public int getType() {
        return ItemView.Type.DEMO_TYPE;
    }

    public static DemoData createRandom() {
        Random random = new Random(System.currentTimeMillis());
        // The start value is 0 to 14 inclusive. An item created with 0 reaches -1 on its first
        // tick, so it is discarded before it is ever shown.
        int integer = random.nextInt(15);
        return new DemoData(integer);
    }
}
