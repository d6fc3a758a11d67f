package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelEvent;

public class ImSysMsgEvent extends ImChannelEvent {

	public static class ImEvtRecvSysMsgV2 extends ImEvtChannelBase {
		public int sysMsgCode;
		public int sysMsgParamA;
		public int sysMsgParamB;
		public int sysMsgParamC;
		public String sysMsgText;

		public ImEvtRecvSysMsgV2() {
			eventCode = 401;
		}

		@Override
		public void parse(byte[] srcData) {
			super.parse(srcData);
			// Read order must match the wire layout after super.parse consumes its part; moving
			// any read shifts every later field.
			sysMsgCode = readInt();
			sysMsgParamA = readInt();
			sysMsgParamB = readInt();
			sysMsgParamC = readInt();
			sysMsgText = readString();
		}
	}
}
