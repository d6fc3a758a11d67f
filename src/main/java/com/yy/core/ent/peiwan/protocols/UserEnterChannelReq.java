/*
 * Passes USER_ENTER_CHANNEL_REQ, 3 | 0x900 = 0x903, to PwJSONRequest; UriConstants has no matching
 * response code.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

/**
 * @ClassName: UserEnterChannelReq
 * @Description: 进入频道请求
 */
public class UserEnterChannelReq extends PwJSONRequest {
    public UserEnterChannelReq() {
        super(UriConstants.USER_ENTER_CHANNEL_REQ);
    }
}
