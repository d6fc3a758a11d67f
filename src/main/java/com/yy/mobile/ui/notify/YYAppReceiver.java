/*
 * Handles two broadcasts. The clear action cancels the notification whose id NotifyState holds.
 * The push action either consumes NotifyCenter's revert flag or forwards the push's NotifyInfo to
 * INotifyClient listeners through CoreManager, which it does only while NotifyCenter has pushes
 * enabled.
 */
package com.yy.mobile.ui.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvato.core.CoreManager;

/**
 * The main screen's receiver of push broadcasts: hands a push message to the screens that listen
 * for it, and takes the IM notification away when the IM messages have been read.
 */
public class YYAppReceiver extends BroadcastReceiver {

    public static final String ACTION_CLEAR_IM_MSG = "com.yy.meplus.CLEAR_IM_MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_CLEAR_IM_MSG.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Only the id last recorded in NotifyState is cancelled; the app's other
                // notifications stay.
                manager.cancel(NotifyState.getInstance().notificationId.get());
            }
            return;
        }
        if (NotifyCenter.PUSH_MSG_ACTION.equals(intent.getAction())) {
            // A revert request carries no message: it only clears NotifyCenter's one-shot flag and
            // stops.
            if (intent.getBooleanExtra("RevertImCount", false)) {
                NotifyCenter.getInstance().takeRevertCount();
                return;
            }
            Object info = intent.getSerializableExtra("info");
            // The instanceof check also drops a missing extra, since getSerializableExtra then
            // returns null.
            if (info instanceof NotifyInfo && NotifyCenter.getInstance().isNotifyEnabled()) {
                CoreManager.notifyClients(INotifyClient.class, "onNotify", info);
            }
        }
    }
}
