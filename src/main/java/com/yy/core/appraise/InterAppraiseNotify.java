package com.yy.core.appraise;

import com.yy.common.notification.NotificationObserver;

/**
 * Appraise notify.
 */
public interface InterAppraiseNotify extends NotificationObserver {
    /**
     * app评论弹出框状态回调
     *
     */
    void appraiseNotify(int result, String msg);
}
