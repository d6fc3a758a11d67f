package com.yy.core.room.protocol;

/**
 * The server's answer to entering a broadcast channel.
 */
public class EnterBroadcastEntity extends BaseEntity {
}
