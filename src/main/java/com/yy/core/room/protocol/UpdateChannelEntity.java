package com.yy.core.room.protocol;

/**
 * The server's answer to a channel update (name of the skill room).
 */
public class UpdateChannelEntity extends BaseEntity {
}
