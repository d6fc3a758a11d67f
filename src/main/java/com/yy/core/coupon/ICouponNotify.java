/*
 * Callbacks only, with no default bodies, so an observer must implement every method listed here;
 * onChangeCouponRedDot and onCouponUserListDataRes carry no data, while onCouponRedDot takes the
 * red dot as a plain Object.
 */
package com.yy.core.coupon;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.coupon.bean.CouponNumBean;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * What the coupon core reports: the user's coupons, their count and red dot, the coupon picked for
 * an order and the answers of the coupon requests.
 */
public interface ICouponNotify extends NotificationObserver {

    void onCouponNum(CouponNumBean numBean);

    void onCouponRedDot(Object redDot);

    void onChangeCouponRedDot();

    void onCouponChange(CouponBean couponBean);

    void onCouponUserListData(List<CouponBean> data);

    void onCouponUserListDataRes();

    void onCouponStateResponse(int state);

    void onGetCouponResult(int errCode);

    void onInviteMenuVisibleRsp(BaseEntity result);

    void onReportDeviceInfoRsp(BaseEntity result);
}
