/*
 * Decides how to enter a live channel. With no network it offers network settings, with a usable
 * kiwi app it launches the channel, and otherwise it offers a download. A download on a mobile
 * network asks first. The static isDialogMode flag, set true by joinChannel and false by the
 * promotion dialog, steers MyOnDownloadListener between a progress dialog and the status-bar
 * notification.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.garvato.core.CoreManager;

import java.io.File;

public class GameLiveJoinChannelHelper {
	/**
	 * Read at each download callback rather than captured when the download starts, so changing it
	 * mid-download moves later updates to the other display.
	 */
	public static Boolean isDialogMode = true;

	/**
	 * 加入频道
	 */
	public static void joinChannel(Activity activity, GameLiveHelper.GameLiveInfo info) {
		isDialogMode = true;
		CoreManager.getChannelLinkCore().resetJoinState();
		if (!Utils.isNetworkAvailable(activity)) {
			showNetworkSettingsDialog(activity);
		} else if (GameLiveHelper.isKiwiSupported(activity)) {
			GameLiveHelper.enterGameLive(activity, info);
		} else {
			showIntroDialog(activity);
		}
	}

	private static void showIntroDialog(final Activity activity) {
		Utils.showOkCancelDialog(activity, R.string.kw_intro, R.string.kw_cancel, R.string.kw_continue, new OkCancelDialogListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onOk() {
				checkNetworkAndDownload(activity);
			}
		});
	}

	private static void showNetworkSettingsDialog(final Activity activity) {
		Utils.showOkCancelDialog(activity, R.string.kw_set_network, R.string.kw_cancel, R.string.kw_ok, new OkCancelDialogListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onOk() {
				Utils.openNetworkSettings(activity);
			}
		});
	}

	private static void showSwitchNetworkDialog(final Activity activity) {
		// Here cancel opens network settings, and ok continues the download on the mobile network.
		Utils.showOkCancelDialog(activity, R.string.kw_switch_network_tip, R.string.kw_switch_network, R.string.kw_continue, new OkCancelDialogListener() {
			@Override
			public void onCancel() {
				Utils.openNetworkSettings(activity);
			}

			@Override
			public void onOk() {
				startDownload(activity);
			}
		});
	}

	public static void checkNetworkAndDownload(final Activity activity) {
		if (Utils.isMobileNetwork(activity)) { //移动网络
			showSwitchNetworkDialog(activity);
		} else {
			startDownload(activity);
		}
	}

	private static void startDownload(final Activity activity) {
		GameLiveHelper.downloadKiwiApk(activity, new MyOnDownloadListener(activity));
	}
	private static class MyOnDownloadListener implements GameLiveHelper.OnDownloadListener {
		private DialogManager progressDialog;
		private Activity activity;

		public MyOnDownloadListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadStart() {
			if(isDialogMode) {
				// The dialog is created on the first start in dialog mode and reused afterwards.
				// Complete and error dismiss it, so they rely on a start having run in dialog
				// mode.
				if (progressDialog == null) {
					createProgressDialog();
				}
				progressDialog.showProgress(activity, "", false);
			}else {
				GameLiveDownAppNotification.getInstance().showNotification(activity.getString(R.string.download_start),"0%");
			}
		}

		@Override
		public void onDownloadProgress(long downloaded, long total) {
			// Skips unknown totals, which also keeps the notification's percentage from dividing
			// by zero.
			if (total != 0) {
				if(isDialogMode) {
					updateProgress(downloaded, total);
				}else{
					GameLiveDownAppNotification.getInstance().updateProgress(downloaded,total);
				}
			}
		}

		@Override
		public void onDownloadComplete(File apkFile) {
			if(isDialogMode) {
				progressDialog.dismissDialog();
			}else{
				GameLiveDownAppNotification.getInstance().cancelNotification();
			}
			// Installation starts on success, whichever display was used.
			GameLiveHelper.installApk(activity, apkFile);
		}

		@Override
		public void onDownloadError(Exception exception) {
			if(isDialogMode) {
				progressDialog.dismissDialog();
			}else{
				GameLiveDownAppNotification.getInstance().cancelNotification();
			}
			// An error only shows a toast; nothing retries the download.
			Utils.showToast(activity, R.string.kw_fail);
		}

		private void createProgressDialog() {
			progressDialog = new DialogManager(activity, false, false);
			progressDialog.setProgressPrefix(activity.getString(R.string.kw_downloading));
		}
		private void updateProgress(long downloaded, long total){
			if(isDialogMode) {
				// Byte counts are cast to int for the dialog's progress value and maximum.
				progressDialog.updateProgress((int) downloaded);
				progressDialog.setMaxProgress((int) total);
			}else{
				GameLiveDownAppNotification.getInstance().updateProgress(downloaded,total);
			}
		}
	}

}
