package com.garvato.core.statistic;

public class ProfileCenterPageLoadCostSampling {

    public void endCount() {
    }

    public void startCount() {
    }
}
