/*
 * Holds the settings of one broadcast stream as public mutable fields, with a toString for
 * logging.
 */
package com.yy.core.media.broadcast;

import java.util.HashMap;
import java.util.Map;

public class BroadCastConfigInfo{

    public int broadCastId;
    public boolean hasVideo;
    /**
     * toString reads a uid from the upper 32 bits; for example, streamKey 0x0000000500000001
     * prints uid=5.
     */
    public long streamKey; 
    public int appId;
    public long subSid;
    public int codeRate;
    public boolean isLandscapeBroadcast = true; // 是否横屏对应的流
    public int videoType;
    public long fromBroadcastId;
    public int encodeType;
    public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();
    public int streamSize = 0;

    public String toString(){
        // The shift is arithmetic, so a negative streamKey prints a negative uid.
        return "BroadCastConfigInfo{" +
                "uid=" + (streamKey>>32) +
               ", broadCastId=" + broadCastId +
               ", hasVideo=" + hasVideo +
               ", streamKey=" + streamKey +
               ", appId=" + appId +
               ", subSid=" + subSid +
               ", codeRate=" + codeRate +
               ", isLandscapeBroadcast=" + isLandscapeBroadcast +
               ", videoType=" + videoType +
               ", fromBroadcastId=" + fromBroadcastId +
               ", encodeType=" + encodeType +
               ", metaData=" + metaData +
               ", streamSize=" + streamSize +
               "}";
    }
}
