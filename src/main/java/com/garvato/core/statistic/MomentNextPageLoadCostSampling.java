/*
 * Differs from its base only in the action name it reports; all timing behaviour comes from
 * CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of a further page of the moments list. Reported as "moment_next_page_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class MomentNextPageLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "moment_next_page_load";
    }
}
