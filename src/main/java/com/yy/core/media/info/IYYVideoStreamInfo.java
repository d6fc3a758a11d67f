/*
 * Read access to one remote video stream's identity, state, size, rates and style values, with
 * setters that let callers overwrite width and height after they have been parsed.
 */
package com.yy.core.media.info;

/**
 * video StreamInfo 接口定义
 */

public interface IYYVideoStreamInfo {

    int getBitRate();

    long getStreamId();

    long getStreamToUid();

    long getUserGroupId();

    int getWidth();

    int getHeight();

    int getState();

    Integer getOriginalScreen();

    Integer getVerticalStyle();

    Integer getHorizontalStyle();

    int getVideoWidth();

    int getVideoHeight();

    int getFrameRate();

    int getEncodeType();

    int getAutoSubscribe();

    Integer getLiveLevel();

    int getPublisherClientType();

    int getStreamFlag();

    void setHeight(int height);

    void setWidth(int width);
}
