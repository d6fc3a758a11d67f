// Stands in for the live media SDK's configuration entry: the live media service is not rebuilt, so there is no engine to configure.
package com.yy.mobile.sdkwrapper.yylive.media;

import java.util.Map;

public class MediaSdk {

    public static final class Holder {
        private static final MediaSdk INSTANCE = new MediaSdk();

        public static MediaSdk getInstance() {
            return INSTANCE;
        }
    }

    public void setConfigs(int channelId, Map<Integer, Integer> values) {
    }
}
