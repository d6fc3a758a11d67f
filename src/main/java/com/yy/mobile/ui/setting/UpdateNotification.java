/*
 * Process-wide singleton that owns the one update notification. UpdateActivity and the update core
 * feed it status text, progress and results, and it posts or cancels the notification under one
 * fixed id. init must run first: it builds the notification builder and manager that the other
 * methods use, and it registers the object with CoreManager as a client. Download and install
 * errors switch the tap action to a broadcast handled by the inner receiver, which cancels the
 * notice and requests the download again. updateIntent switches the tap action back to opening the
 * main screen.
 */
package com.yy.mobile.ui.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateNotification implements IUpdateClient{
    /**
     * Created eagerly when the class loads, and appContext is read at that moment, so AppConfig
     * must already hold the app context before instance() is first called.
     */
    private static UpdateNotification sInstance = new UpdateNotification();
    private NotificationReciver notificationReceiver = new NotificationReciver();
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private Intent notifyIntent = null;
    private PendingIntent notifyPendingIntent = null;
    /**
     * One id for every notify and cancel, so each post replaces the previous notice.
     */
    private Integer notifyId = 0x3E6;
    private int unusedCounter = 0;
    private final Context appContext = AppConfig.getInstance().getAppContext();
    public static synchronized UpdateNotification instance() {
        return sInstance;
    }
    private IntentFilter downloadFilter = new IntentFilter();
    private IntentFilter installFilter = new IntentFilter();
    private String ACTION_UPDATE_AGAIN = "UPDATE_AGAIN";
    private String ACTION_UPDATE_INSTALL = "UPDATE_INSTALL";

    private List<DialogManager> dialogManagers = new ArrayList<DialogManager>();

    public void init(Context con) {
        // Any failure is logged and swallowed. The builder or manager may then stay null for later
        // calls.
        try {
            CoreManager.addClient(this);
            downloadFilter.addAction(ACTION_UPDATE_AGAIN);
            installFilter.addAction(ACTION_UPDATE_INSTALL);
            notificationBuilder = new NotificationCompat.Builder(appContext);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_yy);
            notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Throwable e) {
            Logger2.error(this, e);
        }
    }

    @Override
    public void onUpdateProgress(long recv, long total) {
        notificationBuilder.setContentTitle(appContext.getString(com.yy.mobile.plugin.main.R.string.download_start));
        // The percent is truncated toward zero: 512 of 2048 bytes gives 25%.
        notificationBuilder.setContentText(Double.valueOf(recv/(double)total * 100).intValue()+"%");
        notificationBuilder.setProgress((int) total, (int) recv, false);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        notificationManager.notify(notifyId, notificationBuilder.build());
    }

    public void setErrorNotify(int res) {
        // Registers the receiver for the retry action and points the notice at a broadcast of it,
        // so tapping an error notice starts a new Download.
        appContext.registerReceiver(notificationReceiver, downloadFilter);

        notifyIntent = new Intent(ACTION_UPDATE_AGAIN);
        notifyPendingIntent = PendingIntent.getBroadcast(appContext, 0, notifyIntent, 0);
        setNotify(appContext.getString(res));
    }

    public void setNotify(String msg) {
        setNotify(msg, msg);
    }

    /**
     * Reuses whichever content intent was set last: the main screen after updateIntent, or the
     * retry broadcast after an error. Before either it is null.
     */
    public void setNotify(String tickerTxt, String msg) {
        notificationBuilder.setTicker(tickerTxt);
        notificationBuilder.setContentTitle(appContext.getString(yang.brickfw.R.string.app_name));
        notificationBuilder.setContentText(msg);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        notificationManager.notify(notifyId, notificationBuilder.build());
    }

    public void cancel() {
        notificationManager.cancel(notifyId);
    }

    public void updateIntent() {
        notifyIntent = new Intent(appContext, MainActivity.class);
        notifyPendingIntent = PendingIntent.getActivity(appContext, 0,
                notifyIntent, 0);
    }

    public class NotificationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action cancels the notice first and then sends the matching request to the
            // core.
            if (intent.getAction().equals(ACTION_UPDATE_AGAIN)) {
                instance().cancel();
                CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Download,false);
            }
            if (intent.getAction().equals(ACTION_UPDATE_INSTALL)) {
                instance().cancel();
                CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Install,false);
            }
        }
    }

    @Override
    public void onUpdateResult(UpdateResult updateResult, boolean isForceUpdate) {
        // DownloadSuccess clears the notice and the two error results post a tappable retry
        // notice. Other results leave the notice as it is.
        switch (updateResult){
            case DownloadSuccess:
                cancel();
                break;
            case DownloadError:
                setErrorNotify(com.yy.mobile.plugin.main.R.string.download_error);
                break;
            case InstallError:
                setErrorNotify(com.yy.mobile.plugin.main.R.string.install_error);
                break;
        }
    }
}
