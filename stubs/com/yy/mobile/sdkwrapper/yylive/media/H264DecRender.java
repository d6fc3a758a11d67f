// Stands in for the live media SDK's hardware H.264 decode renderer: available when the platform has a hardware H.264 decoder.
package com.yy.mobile.sdkwrapper.yylive.media;

import com.yy.mobile.sdkwrapper.yylive.utils.CodecUtils;

public class H264DecRender {

    public static boolean isAvailable() {
        return CodecUtils.isHw264DecodeEnabled();
    }
}
