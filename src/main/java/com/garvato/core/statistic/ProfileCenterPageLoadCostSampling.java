/*
 * Only the action name differs from CommonOptionSampling; the creation and first-resume bounds
 * come from wherever the inherited start and end of the sample are called.
 */
package com.garvato.core.statistic;

/**
 * Times the load of the user's own profile page, from its creation to its first resume. Reported as "profile_center_page_load" with its
 * duration and outcome; a sample left running ends as a timeout after 30 seconds.
 */
public class ProfileCenterPageLoadCostSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "profile_center_page_load";
    }
}
