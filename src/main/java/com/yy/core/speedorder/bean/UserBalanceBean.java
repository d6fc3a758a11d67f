/*
 * Extends BaseEntity with a balance reply: an error code, a reason, a uid and the balance. The
 * balance is a String, so callers must parse it before doing arithmetic.
 */
package com.yy.core.speedorder.bean;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class UserBalanceBean extends BaseEntity {

    /**
     * 错误码
     */
    public int code;
    /**
     * 错误信息
     */
    public String reason;
    public long uid;
    /**
     * 余额
     */
    public String balance;

    /**
     * toString prints the four declared fields but none inherited from BaseEntity.
     */
    @Override
    public String toString() {
        return "UserBalanceBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", uid=" + uid +
                ", balance='" + balance + '\'' +
                '}';
    }
}
