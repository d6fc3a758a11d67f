/*
 * Times one app session. startAppStatistic records the start on the monotonic clock and reports a
 * start event. endAppStatistic reports the elapsed milliseconds once and then clears the start.
 * Both methods are synchronized, so the shared start field is read and reset under one lock.
 */
package com.garvato.core.pcu;

import android.os.SystemClock;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's start, and at its end how long it ran, to the statistics core.
 */
public class TerminalAPPReportImpl extends AbstractBaseCore implements ITerminalAPPReportCore {
    static final String EVENT_ID = "terminal_app";

    /**
     * Zero marks that no session is open.
     */
    private long startedAt;

    @Override
    public synchronized void startAppStatistic() {
        // A second start before an end overwrites the earlier start, so only the last start is
        // timed.
        startedAt = SystemClock.elapsedRealtime();
        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        if (core != null) {
            core.reportEvent(LoginUtil.getCurrentUserId(), EVENT_ID, "start");
        }
    }

    @Override
    public synchronized void endAppStatistic() {
        // An end with no start, or a repeated end, reports nothing.
        if (startedAt == 0) {
            return;
        }
        // Example: a start at 10000 ms and an end at 70000 ms give a duration of 60000 ms.
        long duration = SystemClock.elapsedRealtime() - startedAt;
        // The start is cleared before reporting, so the session closes even when no statistics
        // core is found.
        startedAt = 0;
        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        if (core != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("duration", duration);
            core.reportEvent(LoginUtil.getCurrentUserId(), EVENT_ID, "end", params);
        }
    }
}
