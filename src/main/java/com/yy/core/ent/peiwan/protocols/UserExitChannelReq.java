/*
 * Passes USER_EXIT_CHANNEL_REQ, 3 | 0xb00 = 0xb03, to PwJSONRequest; UriConstants has no matching
 * response code.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

/**
 * @ClassName: UserExitChannelReq
 * @Description: 退出频道请求
 */
public class UserExitChannelReq extends PwJSONRequest {
    public UserExitChannelReq() {
        super(UriConstants.USER_EXIT_CHANNEL_REQ);
    }
}
