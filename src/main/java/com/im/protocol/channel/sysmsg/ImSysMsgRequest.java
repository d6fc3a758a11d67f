package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelRequest;

public class ImSysMsgRequest extends ImChannelRequest {
    /**
     * 设置系统消息开关
     *
     */
    
    public static class ImReqSetSysMsgCloseType extends ImChannelBaseReq {
        private int type;
        private int value;

        public static final int TYPE_SET_CLOSE = 101;
        
        public ImReqSetSysMsgCloseType(int type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public int getType() {
            return TYPE_SET_CLOSE;
        }

        @Override
        public byte[] encode() {
            // type is pushed before value. Both are plain ints, so swapping the two pushes
            // silently swaps their meaning on the wire.
            pushInt(type);
            pushInt(value);
            return super.encode();
        }

    }
}
