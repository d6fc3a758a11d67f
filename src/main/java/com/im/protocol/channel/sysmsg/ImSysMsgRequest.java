package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelRequest;

public class ImSysMsgRequest extends ImChannelRequest {
    /**
     * 设置系统消息开关
     *
     */
	public static class ImReqSetSysMsgCloseType extends ImChannelBaseReq {

		public static final int CLOSE_TYPE = 101;
		
		private int closeType;
		private int closeFlag;

		public ImReqSetSysMsgCloseType(int closeType, int closeFlag) {
			this.closeType = closeType;
			this.closeFlag = closeFlag;
		}

		@Override
        public int getType() {
			return CLOSE_TYPE;
		}

		@Override
        public byte[] encode() {
			// The two ints go out before super.encode() runs; swapping these writes swaps
			// closeType and closeFlag for the receiver.
			pushInt(closeType);
			pushInt(closeFlag);
            return super.encode();
		}
	}
	
}
