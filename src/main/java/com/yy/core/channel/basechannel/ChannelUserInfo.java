package com.yy.core.channel.basechannel;

/**
 * A user present in the current channel, as the room core reports it.
 */
public class ChannelUserInfo {
}
