/*
 * Holds values only, with no check of whether a coupon fits an order.
 */
package com.yy.core.coupon.bean;

import com.yy.common.util.DontProguardClass;

/**
 * A coupon of the user: it takes amount yuan off an order of at least workAmount yuan (0: any order), of any category (chCategoryType 0) or of category chCategoryId only.
 */
@DontProguardClass
public class CouponBean {
    public long couponId;
    public double amount;
    public double workAmount;
    public int chCategoryType;
    public long chCategoryId;
}
