/*
 * Callbacks for blacklist results: each of the three operations has an error callback and one that
 * carries its parsed response.
 */
package com.yy.core.blacklist;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.blacklist.bean.BlackListRes;
import com.yy.core.room.protocol.BaseEntity;

public interface IBlackNotify extends NotificationObserver {

    void notifyHandleBlackError();

    void notifyBlackStatusError();

    void notifyBlackListError();

    void notifyHandleBlackResult(BaseEntity entity);

    void notifyBlackStatus(BaseEntity entity);

    void notifyBlackList(BlackListRes res);
}
