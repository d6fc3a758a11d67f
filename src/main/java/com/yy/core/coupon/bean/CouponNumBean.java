/*
 * Gson fills couponNum from the count answer's data by field name.
 */
package com.yy.core.coupon.bean;

import com.yy.common.util.DontProguardClass;

/**
 * How many usable coupons the user has.
 */
@DontProguardClass
public class CouponNumBean {
    public int couponNum;
}
