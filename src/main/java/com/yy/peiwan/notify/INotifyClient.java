package com.yy.peiwan.notify;

import com.yy.common.notification.NotificationObserver;

/**
 * Extends the common notification client type so implementers receive NotifyInfo events.
 */
public interface INotifyClient extends NotificationObserver {
    /**
     * 通知 消息界面
     * @param info
     * @throws Exception
     */
	void onNotify(NotifyInfo info) throws Exception;

}
