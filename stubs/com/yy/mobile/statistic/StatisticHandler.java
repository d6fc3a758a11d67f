// Stand-in for the mobile framework's statistics StatisticHandler (com.yy.mobile.statistic): receives finished samples.
package com.yy.mobile.statistic;

/** Takes finished samples; by default hands them to the statistic service to report. */
public abstract class StatisticHandler {

    public void handle(Object sample) {
        if (sample != null) {
            StatisticService.getInstance().report(getClass().getSimpleName(), sample);
        }
    }
}
