package com.yy.core.room.protocol;

public class RoomUserRole {
}
