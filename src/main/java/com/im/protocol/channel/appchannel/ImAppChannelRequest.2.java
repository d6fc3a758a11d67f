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
        public int getBizType() {
            return MPHONE_PHOTO_TYPE;
        }

        @Override
        public byte[] encodeBody() {
            // mphoneId must be written before super.encodeBody(), since that call returns the body
            // bytes; writing afterwards would leave it out.
            writeInt(mphoneId);
            return super.encodeBody();
        }

    }
}
