// Stands in for the live media SDK's event with a played stream's volume.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioRenderVolumeInfo {

    public long uid;
    public int volume;
}
