/*
 * Supplies only the action name; starting, finishing, timing out and reporting are all inherited
 * from CommonOptionSampling.
 */
package com.garvato.core.statistic;

/**
 * Times the start of the app, from its first creation to the main page's first resume. Reported as "app_launch_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class AppLaunchLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "app_launch_load";
    }
}
