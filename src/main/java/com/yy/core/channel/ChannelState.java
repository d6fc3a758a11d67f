/*
 * Only three states, carrying no data; Entering_Channel lies between the other two.
 */
package com.yy.core.channel;

/**
 * Whether the user is in a channel.
 */
public enum ChannelState {
    No_Channel,
    Entering_Channel,
    In_Channel
}
