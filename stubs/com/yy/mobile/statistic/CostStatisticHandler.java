// Stand-in for the mobile framework's statistics CostStatisticHandler (com.yy.mobile.statistic): receives cost samples.
package com.yy.mobile.statistic;

/** Receives the samples of how long an operation took. */
public class CostStatisticHandler extends StatisticHandler {
}
