/*
 * Marker observer type for category notifications; it declares no methods of its own.
 */
package com.yy.core.category;

import com.yy.common.notification.NotificationObserver;

public interface ICategoryNotify extends NotificationObserver {
}
