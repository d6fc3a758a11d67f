// Stands in for the live media SDK's event with a received stream's volume.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioStreamVolumeInfo {

    public long uid;
    public int volume;
}
