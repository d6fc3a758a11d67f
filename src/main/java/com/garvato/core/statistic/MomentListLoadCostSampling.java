package com.garvato.core.statistic;

public class MomentListLoadCostSampling {

    public void statisticEnd() {
    }

    public void statisticStart() {
    }
}
