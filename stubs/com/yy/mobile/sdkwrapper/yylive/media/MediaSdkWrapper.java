// Stands in for the live media SDK's broadcast entry (microphone, camera live, metadata): the live media service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive.media;

import java.util.Map;

/** Sends and captures nothing: there is no media engine to open the microphone or publish video. */
public class MediaSdkWrapper {

    public static final class Holder {
        private static final MediaSdkWrapper INSTANCE = new MediaSdkWrapper();

        public static MediaSdkWrapper getInstance() {
            return INSTANCE;
        }
    }

    public void enableGpuRender(boolean enable) {
    }

    public void openMic() {
    }

    public void setExtraMetaData(Map<Byte, Integer> metaData) {
    }

    public void setChannelMetaData(long sid, Map<Long, MediaSdkLiveConfig.ChannelConfig> configs) {
    }

    public void startEncodedVideoLive(long sid, int type, int width, int height, int frameRate, int bitRate) {
    }
}
