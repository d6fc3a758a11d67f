/*
 * Decodes a system message channel event of type 401: after the base fields are read, four ints
 * and then one string are popped in a fixed order.
 */
package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelEvent;

public class ImSysMsgEvent extends ImChannelEvent {

    /**
     * 系统消息
     *
     */
	public static class ImEvtRecvSysMsgV2 extends ImEvtChannelBase {
        /**
         * 主类型
         */
		public int sysMsgCode;
        /**
         * 子类型
         */
		public int sysMsgParamA;
        /**
         * 参数1
         */
		public int sysMsgParamB;
        /**
         * 参数2
         */
		public int sysMsgParamC;
        /**
         * 扩展参数
         */
		public String sysMsgText;

		public ImEvtRecvSysMsgV2() {
            eventType = 401;
		}

		@Override
		public void parse(byte[] srcData) {
			super.parse(srcData);
			// The pops must follow the sender's write order, because reading one field out of
			// place shifts every later value.
			sysMsgCode = popInt();
			sysMsgParamA = popInt();
			sysMsgParamB = popInt();
			sysMsgParamC = popInt();
			sysMsgText = popString();
		}
	}
}
