// Stands in for the live media SDK's codec checks: asks the platform's codec list.
package com.yy.mobile.sdkwrapper.yylive.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class CodecUtils {

    private static final String AVC = "video/avc";

    /** The name of the first codec of the kind that plays H.264, software ones only if asked; null if there is none. */
    public static String findAvcCodec(boolean encoder, boolean allowSoftware) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder || (!allowSoftware && isSoftware(info.getName()))) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (AVC.equalsIgnoreCase(type)) {
                    return info.getName();
                }
            }
        }
        return null;
    }

    private static boolean isSoftware(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    public static boolean isHw264DecodeEnabled() {
        return findAvcCodec(false, false) != null;
    }

    /** Every Android device the platform supports renders OpenGL ES 2.0. */
    public static boolean isGLES20Supported() {
        return true;
    }
}
