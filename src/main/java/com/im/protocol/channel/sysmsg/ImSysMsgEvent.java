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
        public int type;
        
        /**
         * 子类型
         */
        public int subType;
        
        /**
         * 参数1
         */
        public int param1;
        
        /**
         * 参数2
         */
        public int param2;
        
        /**
         * 扩展参数
         */
        public String content;
        
        public ImEvtRecvSysMsgV2() {
            eventType = 401;
        }
        
        @Override
        public void parse(byte[] data) {
            // The base header is parsed first. The remaining fields are popped in wire order:
            // type, subType, param1, param2, then content. Reordering these reads misreads the
            // payload.
            super.parse(data);
            
            type = popInt();
            subType = popInt();
            param1 = popInt();
            param2 = popInt();
            content = popString();
        }
    }
    
}
