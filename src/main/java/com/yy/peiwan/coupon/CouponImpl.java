/*
 * Implements the bridge CouponApi for this app by forwarding network requests to CouponCore and
 * state queries and the coupon selection to CouponManager; exchangeCoupon and receiveCoupon do
 * nothing.
 */
package com.yy.peiwan.coupon;

import com.yy.core.coupon.CouponCore;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.mobile.ylink.bridge.coreapi.CouponApi;

public class CouponImpl extends CouponApi {

    public void requestCouponNum(long userUid) {
        CouponCore.getInstance().requestCouponNum(userUid);
    }

    public void requestRedDot(long userUid) {
        CouponCore.getInstance().requestRedDot(userUid);
    }

    public void requestCouponUserList(long userUid, long payment, String babyUid) {
        CouponCore.getInstance().requestCouponUserList(userUid, payment, babyUid);
    }

    @Override
    public boolean hasRedDot(String pName) {
        return CouponManager.getInstance().hasRedDot(pName);
    }

    @Override
    public void clearRedDot(String pName) {
        CouponManager.getInstance().clearRedDot(pName);
    }

    /**
     * Selection is keyed by coupon type and payment amount; the coupon views pass a couponId of 0
     * when no coupon is chosen.
     */
    @Override
    public void setSelectedCoupon(int couponType, long payment, long couponId) {
        CouponManager.getInstance().setSelectedCoupon(couponType, payment, couponId);
    }

    @Override
    public CouponBean getSelectedCoupon(int couponType, long payment) {
        return CouponManager.getInstance().getSelectedCoupon(couponType, payment);
    }

    @Override
    public int getCouponNum() {
        return CouponManager.getInstance().getCouponNum();
    }

    @Override
    public void clearCoupons() {
        CouponManager.getInstance().clearCouponData();
    }

    @Override
    public void exchangeCoupon(long uid, long couponId, String code) {
        // The second app has no coupon exchange: CouponCore has no request for it.
    }

    @Override
    public void queryCoupons(long startId) {
        CouponManager.getInstance().requestCouponList(startId);
    }

    /**
     * Refreshing asks for both the coupon count and the red dot state; no result is returned here.
     */
    @Override
    public void refreshCoupons(long uid) {
        requestCouponNum(uid);
        requestRedDot(uid);
    }

    /**
     * Same as clearRedDot, with the tab key used as the red dot name.
     */
    @Override
    public void markRedDotRead(String tabKey) {
        clearRedDot(tabKey);
    }

    @Override
    public void receiveCoupon(int typeCoupon, long subSid, long bossUid) {
        // The second app has no coupons handed out in a channel: CouponCore has no request for it.
    }

    /**
     * Linear search of CouponManager's list by couponId alone; subSid is not consulted, and null
     * comes back when no entry matches.
     */
    @Override
    public CouponBean getCoupon(int subSid, long couponId) {
        for (CouponBean bean : CouponManager.getInstance().getCouponList()) {
            if (bean.couponId == couponId) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getCouponCount() {
        return CouponManager.getInstance().getCouponList().size();
    }
}
