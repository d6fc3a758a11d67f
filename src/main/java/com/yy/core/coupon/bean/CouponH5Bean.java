/*
 * Holds the page's answer as one raw string, left unparsed here.
 */
package com.yy.core.coupon.bean;

import com.yy.common.util.DontProguardClass;

/**
 * What the coupon web page hands back to the app: the data it chose (backdata).
 */
@DontProguardClass
public class CouponH5Bean {
    public String backdata;
}
