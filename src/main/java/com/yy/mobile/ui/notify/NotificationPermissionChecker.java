/*
 * Asks NotificationManagerCompat whether the app's notifications are on and returns the answer as
 * an int; callers compare it with 0.
 */
package com.yy.mobile.ui.notify;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the system lets the app show notifications.
 */
public final class NotificationPermissionChecker {

    private NotificationPermissionChecker() {
    }

    /** 1 when notifications are allowed, 0 when the user has blocked them. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }
}
