/*
 * ChannelMicCoreImpl leaves uid 0 and nickName null when the queue is empty.
 */
package com.garvato.core.channel.micinfo;

/**
 * Who holds the first (top) mic of the channel.
 */
public class MicTopInfo {
    public long uid;
    public String nickName;
}
