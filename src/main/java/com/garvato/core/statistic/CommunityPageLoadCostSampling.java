package com.garvato.core.statistic;

public class CommunityPageLoadCostSampling {

    public void stopSampling() {
    }

    public void startSampling() {
    }
}
