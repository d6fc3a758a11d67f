/*
 * Wire entity for the morning coupon reply, extending BaseEntity with one text field that toString
 * prints in quotes.
 */
package com.yy.core.morning.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class MorningReplyCouponBean extends BaseEntity {
    /**
     * 文案
     */
    public String text;

    @Override
    public String toString() {
        return "MorningReplyCouponBean{" +
                "text='" + text + '\'' +
                '}';
    }
}
