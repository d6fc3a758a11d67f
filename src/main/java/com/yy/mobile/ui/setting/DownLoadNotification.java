/*
 * Keeps one system notification in step with a file download. init registers this object with
 * CoreManager as a download client and prepares the notification manager, a shared builder and a
 * tap intent. After that, setNotificationInfo posts the title and text, onDownLoadProgress redraws
 * the progress bar, and onDownLoadResult removes the notification on success. Every post reuses
 * the same id and builder, so each update replaces the previous notification. The callbacks use
 * the manager and builder without checks, so init must have succeeded first.
 */
package com.yy.mobile.ui.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.DownLoadResult;
import com.garvato.core.download.IDownLoadClient;

public class DownLoadNotification implements IDownLoadClient {
	
	/*******************************************************************************/
    /************************************ 单例********************************************/
    /*******************************************************************************/
    private static DownLoadNotification sInstance = new DownLoadNotification();
    /**
     * The instance is created when the class loads, so every call returns the same object.
     */
    public static synchronized DownLoadNotification instance() {
        return sInstance;
    }
    /*******************************************************************************/
    /************************************ 单例********************************************/
    /*******************************************************************************/
	
    private Context mContext;
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder = null;
	protected DownLoadFileInfo mFileInfo;
	private Integer notificationId = 1000;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	
	public void init( Context context ) {
		// Any failure during setup is logged and swallowed, and the fields after the failing step
		// stay null.
		try {
			CoreManager.addClient(this);
			
			mContext = context;
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new NotificationCompat.Builder( mContext );
			notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
			
			intent = new Intent("DOWNLOAD");
			pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		} catch (Throwable e) {
			Logger2.e( this, e );
		}
	}
	
	@Override
	public void onDownLoadProgress(long progress, long max) {
		// Both values are cast to int for the builder, so progress 512 of max 2048 shows a bar
		// that is one quarter full.
		notificationBuilder.setProgress((int)max, (int)progress, false);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	@Override
	public void setNotificationInfo(DownLoadFileInfo fileInfo, int smallIconId) {
		if (fileInfo == null) return;
     	mFileInfo = fileInfo;
     	
     	notificationBuilder.setTicker("开始下载  " + fileInfo.fileName);
     	notificationBuilder.setContentText(mFileInfo.fileDescription);
     	notificationBuilder.setContentIntent(pendingIntent);
     	// An empty file name falls back to the download_start string for the title.
     	notificationBuilder.setContentTitle(StringUtils2.isEmpty(mFileInfo.fileName) ?
                mContext.getString(R.string.download_start):mFileInfo.fileName);
     	
     	notificationManager.notify(notificationId, notificationBuilder.build());
	}
    
	@Override
	public void onDownLoadResult(DownLoadResult result) {
		switch ( result ) {
        case DownloadSuccess:
        	// Only success cancels the notification, and any other result leaves the last posted
        	// state showing.
        	notificationManager.cancel(notificationId);
			break;
		default:
			break;
        }
	}
}
