/*
 * Runs a repeating main-thread task that shows the login notification. The task starts only once
 * the service connection is ready and the user is logged in. onSvcConnectChange sets the ready
 * flag and calls requestLoginNotify, which calls scheduleNotify. Each run re-posts itself to fire
 * at the next 1:00 before it shows the notification.
 */
package com.garvato.core.logincheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;

public class UserLoginNotifyCoreImpl extends AbstractBaseCore implements IUserLoginNotifyCore {

	private Handler handler;
	private Runnable notifyTask;
	/**
	 * Set only on STATE_READY and never cleared in this class, so later requests keep passing this
	 * check once the connection has been ready.
	 */
	private boolean serviceReady = false;

	public UserLoginNotifyCoreImpl() {
		CoreManager.addClient(this);
		UserLoginNotifyProtocol.registerProtocols();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void showLoginNotify(Context context) {

	}

	@Override
	public void requestLoginNotify() {
		if (!MLog.isLogLevelAboveDebug()) {
			MLog.debug(this, "zs---requestUid-- " + LoginUtil.isLoggedIn() + "isState " + serviceReady);
		}

		if (serviceReady && LoginUtil.isLoggedIn()) {
			scheduleNotify();
		}
	}

	@CoreEvent(IEntClient.class)
	public void onSvcConnectChange(IEntClient.SvcConnectState state) {
		if (!MLog.isLogLevelAboveDebug()) {
			MLog.debug(this, "zs---onSvcConnectChange-- " + state);
		}
		if (state == IEntClient.SvcConnectState.STATE_READY) {
			serviceReady = true;
			requestLoginNotify();
		}
	}



	/**
	 * Cancels any pending run before creating a fresh task, so repeated calls leave a single chain
	 * of posts instead of several. The first run is posted right away.
	 */
	public void scheduleNotify() {
		if (notifyTask != null) {
			if (handler != null) {
				handler.removeCallbacks(notifyTask);
			}
			notifyTask = null;
		}

		if (notifyTask == null) {
			notifyTask = new Runnable() {
				@Override
				public void run() {
					// Scheduling the next run before showing the notification keeps the daily
					// chain going even if showLoginNotify throws.
					handler.postDelayed(notifyTask, getDelayMillis());
					showLoginNotify(getContext());
				}
			};
		}
		if (handler != null && notifyTask != null) {
			handler.post(notifyTask);
		}
	}


	public long getDelayMillis() {
		// At 14:30:20 the delay is 25h - 14h - 30m - 20s = 10h29m40s, which lands on 1:00 the next
		// morning. At 0:30:00 it is 24h30m, which skips that same morning's 1:00.
		long now = System.currentTimeMillis();
		int hour = TimeUtils.getHour(now);
		int minute = TimeUtils.getMinute(now);
		int second = TimeUtils.getSecond(now);

		// time left until 1:00 of the next day
		long delay = TimeUtils.HOUR.toMillis(25L) - TimeUtils.HOUR.toMillis(hour) - TimeUtils.MINUTE.toMillis(minute) - TimeUtils.SECOND.toMillis(second);
		if (!MLog.isLogLevelAboveDebug()) {
			MLog.debug(this, "zs------getTime()"+delay);
		}
		return delay;
	}


}
