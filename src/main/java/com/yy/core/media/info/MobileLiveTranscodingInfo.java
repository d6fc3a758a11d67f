/*
 * Groups a response code and uri with two lists of transcoding entries and three string
 * parameters. Both lists start empty but are public and can be replaced, so hasTransMicInfos
 * checks for null before size.
 */
package com.yy.core.media.info;

import java.util.ArrayList;

public class MobileLiveTranscodingInfo {
    public int code;
    public String uri;

    public ArrayList<MobileLiveTranscodeInfo> transCodeInfos = new ArrayList<>();
    public ArrayList<MobileLiveTranscodeInfo> transMicInfos = new ArrayList<>();

    public String hcode;
    public String vcode;

    public String beautyParam;

    /**
     * Returns false for both a null list and an empty one.
     */
    public boolean hasTransMicInfos() {
        return transMicInfos != null && transMicInfos.size() > 0;
    }

    @Override
    public String toString() {
        return "MobileLiveTranscodingInfo{" +
                "code=" + code +
                ", uri='" + uri + '\'' +
                ", transCodeInfos=" + transCodeInfos +
                ", transMicInfos=" + transMicInfos +
                ", hcode='" + hcode + '\'' +
                ", vcode='" + vcode + '\'' +
                ", beautyParam='" + beautyParam + '\'' +
                '}';
    }
}
