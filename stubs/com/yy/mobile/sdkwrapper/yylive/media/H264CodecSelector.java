// Stands in for the live media SDK's H.264 encoder selector: asks the platform's codec list.
package com.yy.mobile.sdkwrapper.yylive.media;

import com.yy.mobile.sdkwrapper.yylive.utils.CodecUtils;

/**
 * Picks the first hardware H.264 encoder. updateIgnoreCodecWhiteList picks again with software
 * encoders allowed too.
 */
public class H264CodecSelector {

    public static final class Holder {
        private static final H264CodecSelector INSTANCE = new H264CodecSelector();

        public static H264CodecSelector getInstance() {
            return INSTANCE;
        }
    }

    private String encoderName = CodecUtils.findAvcCodec(true, false);

    public synchronized boolean isH264EncoderAvailable() {
        return encoderName != null;
    }

    public synchronized String getH264EncoderName() {
        return encoderName;
    }

    public synchronized void updateIgnoreCodecWhiteList() {
        encoderName = CodecUtils.findAvcCodec(true, true);
    }
}
