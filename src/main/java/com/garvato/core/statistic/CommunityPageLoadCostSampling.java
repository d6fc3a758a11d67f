/*
 * Supplies only the action name; timing, timeout and reporting all come from CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of the community (discovery) page. Reported as "community_page_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class CommunityPageLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "community_page_load";
    }
}
