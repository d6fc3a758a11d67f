package com.yy.core.coupon.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

/**
 * The server's answer to the invitation code request.
 */
@DontProguardClass
public class InvitatiionCodeBean extends BaseEntity {
}
