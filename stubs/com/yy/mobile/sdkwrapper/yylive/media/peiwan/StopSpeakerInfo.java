// Stands in for the live media SDK's event that a speaker stopped.
package com.yy.mobile.sdkwrapper.yylive.media.peiwan;

public class StopSpeakerInfo {

    public long uid;
}
