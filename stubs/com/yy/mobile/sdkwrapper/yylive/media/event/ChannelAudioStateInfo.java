// Stands in for the live media SDK's event with the channel's audio state.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class ChannelAudioStateInfo {

    public int state;
}
