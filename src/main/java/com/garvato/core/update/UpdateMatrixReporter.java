/*
 * Times update steps with the monotonic elapsed-realtime clock and reports each duration as an
 * event under one fixed statistic id.
 */
package com.garvato.core.update;

import android.os.SystemClock;

import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class UpdateMatrixReporter {
	final static private int UPDATE_STAT_ID = 50020;

	private long startTimeMs = 0L;

	public UpdateMatrixReporter() {
		super();
		resetStartTime();
	}

	public void resetStartTime() {
		startTimeMs = SystemClock.elapsedRealtime();
	}

	public void reportElapsed(String action, final String userValue) {
		final long stopTimeMs = SystemClock.elapsedRealtime();

		IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
		// The start time is not reset here, so repeated reports measure from the same start until
		// resetStartTime is called.
		core.reportEvent(UPDATE_STAT_ID, action, (stopTimeMs - startTimeMs),
				userValue);
	}
}
