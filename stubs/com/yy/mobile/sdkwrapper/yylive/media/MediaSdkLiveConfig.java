// Stands in for the live media SDK's live configuration: one channel's stream metadata.
package com.yy.mobile.sdkwrapper.yylive.media;

import java.util.HashMap;
import java.util.Map;

public class MediaSdkLiveConfig {

    public static class ChannelConfig {
        public Map<Byte, Integer> metaDatas = new HashMap<>();
    }
}
