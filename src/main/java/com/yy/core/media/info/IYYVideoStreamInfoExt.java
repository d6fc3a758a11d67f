/*
 * Adds a connector-live flag, merging of extra byte-keyed stream metadata, and copying of just the
 * state value from a media SDK stream record.
 */
package com.yy.core.media.info;

import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkTypes;

import java.util.Map;

/**
 * 扩展IYYVideoStreamInfo
 */

public interface IYYVideoStreamInfoExt extends IYYVideoStreamInfo{

    void setConnectorLive(int isConnectorLive);

    int getConnectorLive();

    void putMetaDatas(Map<Byte, Integer> metadatas);

    void copyState(MediaSdkTypes.StreamInfo streamInfo);
}
