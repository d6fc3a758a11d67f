// Stand-in for the mobile framework's statistics StatisticParams (com.yy.mobile.statistic): the parameters sent with a report.
package com.yy.mobile.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named parameters sent with the reports to one address. */
public class StatisticParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public static StatisticParams create() {
        return new StatisticParams();
    }

    public StatisticParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
