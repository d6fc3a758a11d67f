package com.yy.common.notification;

/**
 * Base of the notify interfaces. A core calls NotificationCenter.INSTANCE.getObserver(IXxxNotify.class)
 * and the call reaches every registered observer's method marked @CoreEvent for IXxxNotify.
 */
public interface NotificationObserver {
}
