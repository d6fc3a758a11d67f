/*
 * Wraps a media SDK stream record and turns its byte-keyed metadata into typed video fields. The
 * constructor copies identity and state, takes the record's metadata map by reference and parses
 * it. putMetaDatas merges new entries into that same map and reparses the whole map. The getters
 * then serve the parsed fields through the IYYVideoStreamInfo interfaces.
 */
package com.yy.core.media.info;

import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkTypes;

import java.util.Map;

public class YYVideoStreamInfo extends MediaSdkTypes.StreamInfo implements IYYVideoStreamInfoExt {

    /**
     * High 32 bits of streamId, set once in the constructor.
     */
    public long streamToUid;

    public int streamFlag = 0; //流标记
    /**
     * Default 5 survives only when no non-empty metadata map is parsed; parsing overwrites it.
     */
    public int publisherClientType = 5;
    public int width = 0;
    public int height = 0;
    public int bitRate = 0;
    public int frameRate = 0;
    public int encodeType = 0;
    public int autoSubscribe = 0;

    //LiveLevel
    public Integer liveLevel;
    //原始直播屏幕
    public Integer originalScreen;
    public Integer verticalStyle; // 自适应横直屏
    public Integer horizontalStyle;

    /**
     * Changed only from key 82 when that key is present, or through setConnectorLive.
     */
    public int isConnectorLive = 0;

    /**
     * A null argument leaves every field at its initializer default and skips parsing.
     */
    public YYVideoStreamInfo(MediaSdkTypes.StreamInfo mediaSdkStreamInfo) {
        if (mediaSdkStreamInfo != null) {
            this.userGroupId = mediaSdkStreamInfo.userGroupId;
            this.streamId = mediaSdkStreamInfo.streamId;
            // Arithmetic shift keeps the top 32 bits: streamId 0x0000000500000007 gives 5, and a
            // negative streamId gives a negative value.
            this.streamToUid = streamId >> 32;
            this.publishId = mediaSdkStreamInfo.publishId;
            this.state = mediaSdkStreamInfo.state;
            //解析metaData 构建视频流信息
            this.metaDatas = mediaSdkStreamInfo.metaDatas;
            parseMetaDatas(metaDatas);
        }
    }

    /**
     * Runs only for a non-null, non-empty map and reassigns every field it reads, so each call
     * replaces earlier results.
     */
    private void parseMetaDatas(Map<Byte, Integer> metadatas) {
        //解析metaDatas
        if (metadatas != null && metadatas.size() > 0) {
            streamFlag = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_STREAM_FLAG);
            publisherClientType = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_PUBLISHER_CLIENT_TYPE);
            int size = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_SIZE);
            // Size packs width in the high 16 bits and height in the low 16: 47187200 unpacks to
            // width 720 and height 1280, matching the packing in MediaLiveCore.putChannelConfig.
            width = size >>> 16;
            height = size & 0xFFFF;
            bitRate = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_BIT_RATE);
            frameRate = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_FRAME_RATE);
            encodeType = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_ENCODE_TYPE);
            autoSubscribe = metadatas.get((byte) MediaSdkTypes.StreamMetaKeys.KEY_AUTO_SUBSCRIBE);
            // Key 80 is the one MediaLiveCore writes the live level under; these four boxed fields
            // become null when their key is missing.
            liveLevel = metadatas.get((byte) 80);
            originalScreen = metadatas.get((byte) 102);
            verticalStyle = metadatas.get((byte) 103);
            horizontalStyle = metadatas.get((byte) 104);

            // Guarded so an absent key keeps the previous value.
            if (metadatas.containsKey((byte) 82)) {
                isConnectorLive = metadatas.get((byte) 82);
            }
        }
    }

    @Override
    public void putMetaDatas(Map<Byte, Integer> metadatas) {
        // Because the merged map is reparsed, keys missing from the argument keep their earlier
        // values.
        this.metaDatas.putAll(metadatas);
        parseMetaDatas(this.metaDatas);
    }

    @Override
    public void copyState(MediaSdkTypes.StreamInfo mediaSdkStreamInfo) {
        // Only state is copied; identity and metadata stay as they were.
        this.state = mediaSdkStreamInfo.state;
    }

    @Override
    public String toString() {
        return "YYVideoStreamInfo{" +
                "userGroupId=" + userGroupId +
                ", streamId=" + streamId +
                ", streamToUid=" + streamToUid +
                ", publishId=" + publishId +
                ", state=" + state +
                ", streamFlag=" + streamFlag +
                ", publisherClientType=" + publisherClientType +
                ", width=" + width +
                ", height=" + height +
                ", bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                ", encodeType=" + encodeType +
                ", autoSubscribe=" + autoSubscribe +
                ", liveLevel=" + liveLevel +
                ", originalScreen=" + originalScreen +
                ", verticalStyle=" + verticalStyle +
                ", horizontalStyle=" + horizontalStyle +
                ", metaDatas=" + metaDatas +
                ", isConneectorLive=" + isConnectorLive +
                '}';
    }

    @Override
    public int getBitRate() {
        return bitRate;
    }

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    public long getStreamToUid() {
        return streamToUid;
    }

    @Override
    public long getUserGroupId() {
        return userGroupId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Integer getOriginalScreen() {
        return originalScreen;
    }

    @Override
    public Integer getVerticalStyle() {
        return verticalStyle;
    }

    @Override
    public Integer getHorizontalStyle() {
        return horizontalStyle;
    }

    /**
     * Same value as getWidth: the parsed width, or the one given to setWidth.
     */
    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public int getEncodeType() {
        return encodeType;
    }

    @Override
    public int getAutoSubscribe() {
        return autoSubscribe;
    }

    @Override
    public Integer getLiveLevel() {
        return liveLevel;
    }

    @Override
    public int getPublisherClientType() {
        return publisherClientType;
    }

    @Override
    public int getStreamFlag() {
        return streamFlag;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setConnectorLive(int isConnectorLive) {
        this.isConnectorLive = isConnectorLive;
    }

    @Override
    public int getConnectorLive() {
        return isConnectorLive;
    }
}
