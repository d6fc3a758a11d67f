/*
 * Carries the codes, uri, beauty parameter and encode info for one transcoding setup, plus two
 * lists of transcode entries. The lists and encodeInfo start as empty objects, never null.
 */
package com.garvato.core.media;

import com.yy.core.media.info.MobileLiveTranscodeInfo;

import java.util.ArrayList;

public class MobileLiveTranscodingInfo {
    public String beautyParam;
    public int code;
    public MobileLiveEncodeInfo encodeInfo = new MobileLiveEncodeInfo();
    public String hcode;
    public ArrayList<MobileLiveTranscodeInfo> transCodeInfos = new ArrayList<>();
    public ArrayList<MobileLiveTranscodeInfo> transMicInfos = new ArrayList<>();
    public String uri;
    public String vcode;

    /**
     * Returns true only when the list is non-null and holds at least one entry. The null check
     * matters because the field is public and can be set to null.
     */
    public boolean hasTransMicInfos() {
        return this.transMicInfos != null && this.transMicInfos.size() > 0;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and any null field prints as the text
        // null.
        return "MobileLiveTranscodingInfo{code=" + this.code + ", uri='" + this.uri + '\'' + ", transCodeInfos=" + this.transCodeInfos + ", transMicInfos=" + this.transMicInfos + ", encodeInfo=" + this.encodeInfo + ", hcode='" + this.hcode + '\'' + ", vcode='" + this.vcode + '\'' + ", beautyParam='" + this.beautyParam + '\'' + '}';
    }
}
