/*
 * Only the action name is set here; starting, ending and timing a sample all come unchanged from
 * CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the load of the main page's index list. Reported as "main_page_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class MainLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "main_page_load";
    }
}
