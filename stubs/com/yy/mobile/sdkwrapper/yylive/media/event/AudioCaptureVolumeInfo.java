// Stands in for the live media SDK's event with the local microphone's volume.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioCaptureVolumeInfo {

    public int volume;
}
