package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelRequest;

public class ImSysMsgRequest extends ImChannelRequest {

	public static class ImReqSetSysMsgCloseType extends ImChannelBaseReq {

		public static final int CLOSE_TYPE = 101;
		
		private int closeType;
		private int closeFlag;

		public ImReqSetSysMsgCloseType(int closeType, int closeFlag) {
			this.closeType = closeType;
			this.closeFlag = closeFlag;
		}

		@Override
		public int getCommandId() {
			return CLOSE_TYPE;
		}

		@Override
		public byte[] toBytes() {
			// The two ints go out before super.toBytes() runs; swapping these writes swaps
			// closeType and closeFlag for the receiver.
			writeInt(closeType);
			writeInt(closeFlag);
			return super.toBytes();
		}
	}
	
}
