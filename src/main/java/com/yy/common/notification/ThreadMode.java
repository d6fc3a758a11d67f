package com.yy.common.notification;

/**
 * The thread on which NotificationCenter invokes an observer's @CoreEvent method.
 */
public enum ThreadMode {
    /** On the thread that calls the notify interface. */
    Posting,
    /** On the main thread. */
    UI,
    /** Off the main thread. */
    Background
}
