package com.garvato.core.statistic;

public class AppLaunchLoadCostSampling {

    public void recordLaunchCost() {
    }

    public void reset() {
    }

    public void startSampling() {
    }
}
