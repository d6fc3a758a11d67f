/*
 * A plain mutable holder. CouponManager keeps one shared instance, and a fresh instance supplies
 * the reset defaults.
 */
package com.yy.peiwan.coupon.bean;

/**
 * What the coupon web page asks for through getOrderInfo: the order's payer, amount and coupon
 * kind, the coupon chosen so far, and the data the page handed back last time.
 */
public class CouponJsParams {
    public long uid;
    public int couponType;
    public long payment;
    public long couponId;
    public String backdata;
}
