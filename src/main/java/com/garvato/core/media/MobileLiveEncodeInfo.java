/*
 * Holds an encode id and a parameter string. EncodeType lists three ids, 200, 201 and 220; a new
 * object's encodeId of 0 matches none of them.
 */
package com.garvato.core.media;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class MobileLiveEncodeInfo {
    public int encodeId;
    public String param;

    public static class EncodeType {
        public static final int AUDIO_VIDEO = 201;
        public static final int MIXED = 220;
        public static final int VIDEO_ONLY = 200;
    }

    @Override
    public String toString() {
        return "MobileLiveEncodeInfo{encodeId=" + this.encodeId + ", param=" + this.param + '}';
    }
}
