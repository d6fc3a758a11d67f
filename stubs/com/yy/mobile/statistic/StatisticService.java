// Stand-in for the mobile framework's statistics StatisticService (com.yy.mobile.statistic): a plain stand-in that logs reports instead of sending them.
package com.yy.mobile.statistic;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where samples are reported. The statistics server is not rebuilt: each report is written to
 * the log with the reporting user's id and kept as the last report of its action.
 */
public final class StatisticService {

    private static final String TAG = "StatisticService";
    private static final StatisticService INSTANCE = new StatisticService();

    private final Map<String, Long> uriIntervals = new LinkedHashMap<>();
    private final Map<String, Object> uriParams = new LinkedHashMap<>();
    private final Map<String, Object> lastReports = new LinkedHashMap<>();
    private volatile UserIdProvider provider;

    private StatisticService() {
    }

    public static StatisticService getInstance() {
        return INSTANCE;
    }

    /** Registers the sampling classes, so each has its one instance in the statistic manager. */
    public void registerSamplings(Class<?>... samplings) {
        StatisticManager.getInstance().register(samplings);
    }

    /** Notes an address that reports go to every intervalMs, with its parameters or handler. */
    public synchronized void registerUri(long intervalMs, String uri, Object params) {
        uriIntervals.put(uri, intervalMs);
        uriParams.put(uri, params);
    }

    public void setProvider(UserIdProvider provider) {
        this.provider = provider;
    }

    public long getUserId() {
        UserIdProvider p = provider;
        return p == null ? 0 : p.getUserId();
    }

    public synchronized void report(String action, Object sample) {
        lastReports.put(action, sample);
        Log.i(TAG, "uid=" + getUserId() + " " + action + ": " + sample);
    }

    public synchronized Object getLastReport(String action) {
        return lastReports.get(action);
    }
}
