/*
 * Receives bind-state results: err 0 for a received reply, 1 for a failed query.
 */
package com.yy.core.auth.bind;

import com.yy.common.notification.NotificationObserver;

/**
 * 监听绑定返回结果通知
 */
public interface IBindStateNotify extends NotificationObserver {

    void onQueryBindState(int err, boolean isBind, String thirdSubSystem);
}
