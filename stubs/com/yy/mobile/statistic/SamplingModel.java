// Stand-in for the mobile framework's statistics SamplingModel (com.yy.mobile.statistic): a sample that is measured and then reported.
package com.yy.mobile.statistic;

/** A measured sample that is reported under its action name. */
public interface SamplingModel {
}
