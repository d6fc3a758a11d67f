/*
 * An eagerly created singleton whose fields are shared across threads: a volatile flag, and an
 * atomic notification id starting at 0 that YYAppReceiver reads to cancel the IM notification.
 */
package com.yy.mobile.ui.notify;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the app knows of the last push it showed: the id of its notification, and whether opening
 * it created the main screen.
 */
public class NotifyState {

    private static final NotifyState INSTANCE = new NotifyState();

    public static NotifyState getInstance() {
        return INSTANCE;
    }

    public volatile boolean isOnCreate;

    public final AtomicInteger notificationId = new AtomicInteger();

    private NotifyState() {
    }
}
