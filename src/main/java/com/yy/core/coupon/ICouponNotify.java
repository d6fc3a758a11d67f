package com.yy.core.coupon;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.coupon.bean.CouponNumBean;

/**
 * What the coupon core reports: coupon lists and counts as they arrive.
 */
public interface ICouponNotify extends NotificationObserver {

    void onCouponNum(CouponNumBean numBean);

    void onCouponRedDot(Object arg0);

    void onCouponStateResponse(int arg0);

    void onGetCouponResult(int errCode);
}
