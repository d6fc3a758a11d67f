/*
 * Plain holder passed to IRoomV2Client.onGetMyRoomInfo; a new instance has channel 0, userType 0
 * and no atelic category.
 */
package com.yy.core.room.protocol;

import com.yy.common.util.DontProguardClass;

/**
 * The user's own room: its channel id, the user's role bits in it (userType, -1 when none), and whether it has a category without a purpose set (hasAtelicCategory).
 */
@DontProguardClass
public class UserRoomInfo {
    public long channelId;
    public int userType;
    public boolean hasAtelicCategory;
}
