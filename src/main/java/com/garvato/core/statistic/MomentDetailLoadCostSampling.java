/*
 * Supplies just the action name; everything else about the sample, including its timing, is
 * inherited from CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of a moment's detail page. Reported as "moment_detail_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class MomentDetailLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "moment_detail_load";
    }
}
