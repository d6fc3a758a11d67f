package com.garvato.core.statistic;

public class MomentDetailLoadCostSampling {

    public void endLoadTimer() {
    }

    public void startLoadTimer() {
    }
}
