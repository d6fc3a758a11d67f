// Stands in for the live media SDK's types: stream entries and the keys of stream and channel metadata.
package com.yy.mobile.sdkwrapper.yylive.media;

import java.util.HashMap;
import java.util.Map;

public class MediaSdkTypes {

    /** Keys of a channel's metadata (MediaSdkLiveConfig.ChannelConfig). */
    public static class MetaKeys {
        public static final int KEY_BITRATE = 1;
        public static final int KEY_FRAME_RATE = 2;
        public static final int KEY_SIZE = 3;
        public static final int KEY_FLAG = 4;
    }

    /** Keys of a stream's metadata (StreamInfo.metaDatas). */
    public static class StreamMetaKeys {
        public static final int KEY_STREAM_FLAG = 1;
        public static final int KEY_PUBLISHER_CLIENT_TYPE = 2;
        public static final int KEY_SIZE = 3;
        public static final int KEY_BIT_RATE = 4;
        public static final int KEY_FRAME_RATE = 5;
        public static final int KEY_ENCODE_TYPE = 6;
        public static final int KEY_AUTO_SUBSCRIBE = 7;
    }

    /** One video stream of a channel. */
    public static class StreamInfo {
        public long userGroupId;
        public long streamId;
        public long publishId;
        public int state;
        public Map<Byte, Integer> metaDatas = new HashMap<>();
    }
}
