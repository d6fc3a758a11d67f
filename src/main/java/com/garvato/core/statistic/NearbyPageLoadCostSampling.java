package com.garvato.core.statistic;

public class NearbyPageLoadCostSampling {

    public void endTiming() {
    }

    public void startTiming() {
    }
}
