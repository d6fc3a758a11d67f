package com.yy.core.room.client;

import com.yy.core.room.protocol.UserRoomInfo;

/**
 * Client of the room core: observers mark their methods for it with CoreEvent.
 */
public interface IRoomV2Client extends com.yy.common.notification.NotificationObserver {

    /** The user's own room, as IRoomV2Core.getUserRoomInfo holds it. */
    void onGetMyRoomInfo(UserRoomInfo userRoomInfo);

    /** Answer to IRoomV2Core.queryNeedShowRemind: whether leaving needs the reminder first. */
    void onGetNeedShowRemind(boolean needShow);
}
