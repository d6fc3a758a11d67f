package com.im.protocol.channel.appchannel;

import com.im.protocol.channel.ImChannelRequest;

public class ImAppChannelRequest extends ImChannelRequest {
    public static class ImGetMphonePhotoReq extends ImChannelBaseReq {

        private int uid;
        
        public static final int TYPE_GET_PHOTO = 201;
        
        public ImGetMphonePhotoReq(int uid) {
            
        	this.uid = uid;
        }

        @Override
        public int getType() {
            
            return TYPE_GET_PHOTO;
        }

        @Override
        public byte[] encode() {
            // The uid must be pushed before calling super.encode(). The push order is the order
            // the receiver reads the fields.
            pushInt(uid);
            return super.encode();
        }

    }
}
