/*
 * Observer callbacks for buddy state: one buddy's change of online status, a batch of statuses
 * keyed by uid, and one buddy's detail record. The last two are paired with a CoreError.
 */
package com.yy.core.im.core;

import com.yy.common.notification.NotificationObserver;
import com.garvato.core.CoreError;
import com.yy.core.db.bean.ImFriendInfo;
import java.util.Map;

/**
 * What the IM friend core reports: the buddy list and buddy details.
 */
public interface IImFriendClient extends NotificationObserver {

    void onFriendOnlineStatusChangedNotify(long friendUid, ImFriendInfo.ImOnlineStatus onlineStatus);

    void onRequestFriendOnlineStatus(Map<Long, ImFriendInfo.ImOnlineStatus> onlineStatus, CoreError error);

    void onRequestImDetailUserInfo(ImFriendInfo friendInfo, CoreError error);
}
