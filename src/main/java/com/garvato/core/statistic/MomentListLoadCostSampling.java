/*
 * Sets only the reported action name; the sample's start, end and timing are inherited unchanged
 * from CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of the first page of the moments list. Reported as "moment_list_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class MomentListLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "moment_list_load";
    }
}
