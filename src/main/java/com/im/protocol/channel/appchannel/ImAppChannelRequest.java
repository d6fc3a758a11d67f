package com.im.protocol.channel.appchannel;

import com.im.protocol.channel.ImChannelRequest;

public class ImAppChannelRequest extends ImChannelRequest {
    /**
     * 获取机型缩率图协议
     */
    public static class ImGetMphonePhotoReq extends ImChannelBaseReq {
        public static final int MPHONE_PHOTO_TYPE = 201;

        private int mphoneId;

        public ImGetMphonePhotoReq(int mphoneId) {
            super();
            this.mphoneId = mphoneId;
        }

        @Override
        public int getType() {
            return MPHONE_PHOTO_TYPE;
        }

        @Override
        public byte[] encode() {
            // The mphoneId must be pushed before calling super.encode(). The push order is the order
            // the receiver reads the fields.
            pushInt(mphoneId);
            return super.encode();
        }

    }
}
