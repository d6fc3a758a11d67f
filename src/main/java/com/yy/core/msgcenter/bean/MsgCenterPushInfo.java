/*
 * Push entry decoded by MsgPush and MorningReplyCouponRsp. It inherits equality that ignores these
 * four extra fields.
 */
package com.yy.core.msgcenter.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class MsgCenterPushInfo extends MsgCenterInfo {


    private static final long serialVersionUID = -4328900412998720717L;

    public long orderId;
    public long uid;
    public int round;
    public int status;
}
