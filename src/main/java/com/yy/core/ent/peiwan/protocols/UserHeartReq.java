/*
 * Passes USER_HEARTBEAT_REQ, 3 | 0x100 = 0x103, to PwJSONRequest, and nests UserHeartData, a plain
 * field holder that nothing in this class fills or reads.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.common.proguard.ProguardKeepClass;
import com.yy.core.ent.peiwan.PwJSONRequest;

/**
 * @ClassName: UserHeartReq
 * @Description: 心跳消息发送
 */
public class UserHeartReq extends PwJSONRequest {
    public UserHeartReq() {
        super(UriConstants.USER_HEARTBEAT_REQ);
    }

    @ProguardKeepClass
    public static class UserHeartData {
        public long uid;
        public int onmai_uid;
        public int utype;
        public String data;
    }

}
