// Stands in for the live media SDK's event that a user started (1) or stopped (2) speaking.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioSpeakerInfo {

    public long uid;
    public int state;
}
