/*
 * Shows, once per call, a dialog asking the user to turn notifications on; its positive button
 * opens this app's page in the system settings.
 */
package com.yy.mobile.ui.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks the user to let the app show notifications, when they are blocked, with the reason given.
 */
public final class NotifySwitchGuider {

    private NotifySwitchGuider() {
    }

    public static void showNotifySwitchGuider(final Context context, String message) {
        // Nothing is shown unless the context is a running Activity, whose window a dialog needs,
        // and the checker reports notifications blocked (0).
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || NotificationPermissionChecker.isNotificationEnabled(context) != 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI narrows the details screen to this app; the negative
                        // button has no listener and only dismisses the dialog.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
