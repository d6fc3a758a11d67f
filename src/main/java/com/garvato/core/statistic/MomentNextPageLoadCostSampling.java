package com.garvato.core.statistic;

public class MomentNextPageLoadCostSampling {

    public void statisticEnd() {
    }

    public void statisticStart() {
    }
}
