/*
 * Throttles time-limited queries, sharing one counter per time-limit key across every instance
 * through a static map. Each call starts, restarts or continues a window of intervalMillis and
 * tells the command to trigger now or after a delay.
 */
package com.yy.core.beardb;

import android.os.SystemClock;
import android.util.SparseArray;

public class TimeLimitedStrategy {
	private static SparseArray<CounterRobot> counterRobots = new SparseArray<CounterRobot>();

	private int maxCount = 30;

	private long intervalMillis = 2 * 1000;

	public TimeLimitedStrategy() {
	}

	public TimeLimitedStrategy(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void applyLimit(DbQueryCommand command) {
		if (command == null) {
			return;
		}

		CounterRobot robot = counterRobots.get(command.getTimeLimitMs());
		if (robot == null) {
			command.trigger(0);
			counterRobots.put(command.getTimeLimitMs(), new CounterRobot());
		} else {
			if (robot.command == null) {
				robot.command = command;
			}
			long uptimeMillis = SystemClock.uptimeMillis();
			long delta = uptimeMillis - robot.startTime;
			boolean isOverInterval = delta >= intervalMillis;
			if (isOverInterval) {
				robot.startTime = uptimeMillis;
				robot.count = 1;
				command.trigger(0);
			} else {
				robot.count += 1;
				if (robot.count >= maxCount) {
					command.trigger(0);
				} else {
					// Within a window the delay equals the time already spent in it: a window
					// started at 10000 and a call at 10500 gives trigger(500). Once the count
					// reaches maxCount, the call triggers at once.
					long delayMillis = uptimeMillis
							- robot.startTime;
					command.trigger(delayMillis);
				}
			}
		}
	}

	private static class CounterRobot {

		long startTime;

		int count;

		DbCommand command;

		public CounterRobot() {
			startTime = SystemClock.uptimeMillis();
		}
	}

}
