/*
 * Plain holder of a room user's display name and picture address, filled from the room detail
 * answer.
 */
package com.yy.core.room.protocol;

import com.yy.common.util.DontProguardClass;

/**
 * A user of a room as its detail lists them: nick name and avatar address.
 */
@DontProguardClass
public class RoomUserEntity {
    public String nick;
    public String imgUrl;
}
