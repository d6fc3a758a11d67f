package com.garvato.core.statistic;

public class MainLoadCostSampling {

    public void beginLoad() {
    }

    public void failLoad() {
    }

    public void finishLoad() {
    }
}
