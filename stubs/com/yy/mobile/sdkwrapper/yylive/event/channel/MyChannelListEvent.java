// Stands in for the live SDK's answer to a channel list request.
package com.yy.mobile.sdkwrapper.yylive.event.channel;

import com.garvato.core.profile.MyChannelInfo;

import java.util.List;

public class MyChannelListEvent {

    private final int type;
    private final long uid;
    private final List<MyChannelInfo> channelList;

    public MyChannelListEvent(int type, long uid, List<MyChannelInfo> channelList) {
        this.type = type;
        this.uid = uid;
        this.channelList = channelList;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public List<MyChannelInfo> getChannelList() {
        return channelList;
    }
}
