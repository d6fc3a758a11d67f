/*
 * Room detail answer that nests the boss's and the receiver's user entries under channelDetail;
 * none of these references has a default, so any of them may be null.
 */
package com.yy.core.room.protocol;

import com.yy.common.util.DontProguardClass;

/**
 * The detail of a room: who is its boss and who receives the order in it.
 */
@DontProguardClass
public class RoomDetailRspInfo extends BaseEntity {

    public ChannelDetail channelDetail;

    @DontProguardClass
    public static class ChannelDetail {
        public RoomUserEntity bossDetail;
        public RoomUserEntity receiveDetail;
    }
}
