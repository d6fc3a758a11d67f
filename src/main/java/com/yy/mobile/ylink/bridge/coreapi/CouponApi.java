/*
 * Abstract bridge to the coupon feature: exchanging, querying, refreshing, receiving and clearing
 * coupons, per-tab red dot markers, and a selected coupon kept for each coupon type and payment.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.coupon.bean.CouponBean;

public abstract class CouponApi extends BaseApi {

    /**
     * Key string that can be given as tabKey to the red dot methods.
     */
    public final static String RED_DOT_TAB_KEY = "red_dot_tab";

    public abstract void exchangeCoupon(long uid, long couponId, String code);

    public abstract void queryCoupons(long startId);

    public abstract void refreshCoupons(long uid);

    public abstract boolean hasRedDot(String tabKey);

    public abstract void markRedDotRead(String tabKey);

    public abstract void receiveCoupon(int typeCoupon, long subSid, long bossUid);

    public abstract CouponBean getCoupon(int subSid, long couponId);

    public abstract int getCouponCount();

    public abstract void clearCoupons();

    public abstract void clearRedDot(String pName);
    /**
     * Pairs with getSelectedCoupon; both take the same coupon type and payment.
     */
    public abstract void setSelectedCoupon(int couponType, long payment, long couponId);
    public abstract CouponBean getSelectedCoupon(int couponType, long payment);
    public abstract int getCouponNum();
}
