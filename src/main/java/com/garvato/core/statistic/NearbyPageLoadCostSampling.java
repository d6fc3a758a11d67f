/*
 * Only the action name is given here; starting, ending and timing a sample are inherited from
 * CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of the nearby live page. Reported as "nearby_page_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class NearbyPageLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "nearby_page_load";
    }
}
