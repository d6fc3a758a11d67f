// Stands in for the live SDK's event that a channel was removed from the favourites.
package com.yy.mobile.sdkwrapper.yylive.event.channel;

public class DelChannelFavorEvent {

    private final long topSid;
    private final long subSid;

    public DelChannelFavorEvent(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }
}
