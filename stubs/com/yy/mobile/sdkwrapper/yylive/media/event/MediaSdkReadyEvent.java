// Stands in for the live media SDK's event that it is ready (state 0) for a channel.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class MediaSdkReadyEvent {

    public int state;
    public long sid;
    public long subSid;
}
