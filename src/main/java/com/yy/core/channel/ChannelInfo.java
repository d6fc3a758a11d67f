/*
 * Plain holder of a channel's ids and display data, with its sub channels as further ChannelInfo
 * objects, so a channel tree nests through subChannelList. toChannelInfo copies one level only:
 * the returned object has its own fields but the same list, so adding to or removing from either
 * list changes both.
 */
package com.yy.core.channel;

import java.util.List;

/**
 * A channel (room) as the channel list and the room core know it: its top channel, its own sub
 * channel id, names, logo, mode and the sub channels under it.
 */
public class ChannelInfo {

    /** How a channel lets its members speak. */
    public enum ChannelMode {
        Free_Mode,
        ADMIN_Mode,
        MicQueue_Mode
    }

    /** The top channel's short (displayed) id. */
    public long topASid;
    public long topSid;
    public long subSid;
    public long parentSid;
    public String channelName;
    public String channelTopName;
    public String channelLogo;
    public boolean hasPassWord;
    /** A higher order is listed first. */
    public int order;
    /**
     * Starts as Free_Mode, so a channel whose mode is never set reads Free_Mode rather than null.
     */
    public ChannelMode channelMode = ChannelMode.Free_Mode;
    public List<ChannelInfo> subChannelList;

    /** A copy of the channel's own fields (the sub channel list is shared); null gives null. */
    public static ChannelInfo toChannelInfo(ChannelInfo other) {
        if (other == null) {
            return null;
        }
        ChannelInfo info = new ChannelInfo();
        info.topASid = other.topASid;
        info.topSid = other.topSid;
        info.subSid = other.subSid;
        info.parentSid = other.parentSid;
        info.channelName = other.channelName;
        info.channelTopName = other.channelTopName;
        info.channelLogo = other.channelLogo;
        info.hasPassWord = other.hasPassWord;
        info.order = other.order;
        info.channelMode = other.channelMode;
        info.subChannelList = other.subChannelList;
        return info;
    }

    @Override
    public String toString() {
        // Leaves out channelTopName, channelLogo, hasPassWord and the sub channels.
        return "ChannelInfo{topASid=" + topASid + ", topSid=" + topSid + ", subSid=" + subSid
                + ", parentSid=" + parentSid + ", channelName='" + channelName + "', channelMode=" + channelMode
                + ", order=" + order + "}";
    }
}
