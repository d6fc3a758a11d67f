/*
 * Adds the coupon list, under the key data, to the answer fields BaseEntity holds; data stays null
 * when the answer has no list.
 */
package com.yy.core.coupon.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;
import java.util.List;

/**
 * The server's answer with the user's coupons.
 */
@DontProguardClass
public class CouponUserListBean extends BaseEntity {
    public List<CouponBean> data;
}
