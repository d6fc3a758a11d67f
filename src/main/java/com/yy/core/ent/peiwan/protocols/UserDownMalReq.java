/*
 * Only passes code USER_DOWN_MAI_REQ, 3 | 0x700 = 0x703, to PwJSONRequest.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

/**
 * @ClassName: UserDownMalReq
 * @Description: 下麦请求
 */
public class UserDownMalReq extends PwJSONRequest {
    public UserDownMalReq() {
        super(UriConstants.USER_DOWN_MAI_REQ);
    }
}
