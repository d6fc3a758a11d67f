// Stand-in for the mobile framework's statistics StatisticModel (com.yy.mobile.statistic): receives page statistics.
package com.yy.mobile.statistic;

/** Receives the page statistics that are reported to the page-stat address. */
public class StatisticModel extends StatisticHandler {
}
