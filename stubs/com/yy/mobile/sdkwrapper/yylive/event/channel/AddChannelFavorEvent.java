// Stands in for the live SDK's event that a channel was added to the favourites.
package com.yy.mobile.sdkwrapper.yylive.event.channel;

public class AddChannelFavorEvent {

    private final long topSid;
    private final long subSid;

    public AddChannelFavorEvent(long topSid, long subSid) {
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
