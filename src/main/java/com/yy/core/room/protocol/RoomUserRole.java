package com.yy.core.room.protocol;

/**
 * The signed-in user's role in the current room, as the room core keeps it.
 */
public class RoomUserRole {
}
