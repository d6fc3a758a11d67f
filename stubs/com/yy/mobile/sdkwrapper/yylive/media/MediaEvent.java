// Stands in for the live media SDK's MediaEvent: the types of its video notices.
package com.yy.mobile.sdkwrapper.yylive.media;

public class MediaEvent {

    public static class ViewerLossInfo {
    }

    public static class FrameLossInfo {
    }

    public static class AnchorBroadcastData {
    }

    public static class AudioSpeakerInfo {
    }

    public static class AudioStateInfo {
    }

    public static class NoVideoInfo {
    }
}
