/*
 * Drives one status-bar notification for a download. init must run first, because it keeps the
 * context and creates the builder and manager. After that, updateProgress, showMessage and
 * showNotification all reuse that builder and post under one id, so each call replaces the last.
 * onUpdateResult maps download and install outcomes either to an error message or to cancelling
 * that notification.
 */
package com.yy.mobile.ui.gamelive;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.plugin.main.R;
import com.garvato.core.CoreManager;
import com.garvato.core.update.UpdateResult;

public class GameLiveDownAppNotification {
	private static GameLiveDownAppNotification instance = new GameLiveDownAppNotification();

	public synchronized static GameLiveDownAppNotification getInstance() {
		return instance;
	}

	private Context context;
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	/**
	 * Every notify and cancel uses this id, so the notification is a single slot that is
	 * overwritten rather than stacked.
	 */
	private Integer notificationId = 997;
	private int status = 0;
	private IntentFilter updateAgainFilter = new IntentFilter();
	private IntentFilter updateInstallFilter = new IntentFilter();
	private String updateAgainAction = "UPDATE_AGAIN";
	private String updateInstallAction = "UPDATE_INSTALL";

	public void init(Context context) {
		this.context = context;
		CoreManager.addClient(this);
		notificationBuilder = new NotificationCompat.Builder(this.context);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}


	public void updateProgress(long current, long total) {
		notificationBuilder.setContentTitle(context.getString(R.string.download_start));
		// Percent is the ratio times 100, truncated: 512 of 2048 gives 25%. Callers must pass a
		// total above zero, which onDownloadProgress in the join helper ensures.
		notificationBuilder.setContentText((int) (( (double) current / (double) total ) * 100)
				+ "%");

		notificationBuilder.setProgress((int) total, (int) current, false);
		notificationManager.notify(notificationId,
				notificationBuilder.build());

	}

	public void showMessageById(int id) {
		showMessage(context.getString(id));
	}

	public void showMessage(String message) {
		showNotification(message, message);
	}
	public void showNotification(String tickerText, String text) {
		notificationBuilder.setTicker(tickerText);
		notificationBuilder.setContentTitle(context.getString(yang.brickfw.R.string.app_name));
		notificationBuilder.setContentText(text);
		notificationManager.notify(notificationId,
				notificationBuilder.build());
	}

	public void onUpdateResult(UpdateResult result,boolean isNeedUserAgree) {
		// Results other than these three cases leave the notification as it is.
		switch (result) {
			case DownloadError:



				showMessageById(R.string.download_error);

				break;

			case DownloadSuccess:
				cancelNotification();

				break;
			case InstallError:

				showMessageById(R.string.install_error);

				break;
		}
	}

	public void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
