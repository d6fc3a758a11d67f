/*
 * Response holding a code and an optional payload; isHasMorningAudio is true only when
 * morningAudio is neither null nor empty.
 */
package com.yy.core.im;

import android.text.TextUtils;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ImBean {
    public int code;
    public ImPayloadBean payload;

    @DontProguardClass
    public class ImPayloadBean{
        public String morningAudioTime;

        public String morningAudio;

        public boolean isHasMorningAudio() {
            return !TextUtils.isEmpty(morningAudio);
        }
    }

}
