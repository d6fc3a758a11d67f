/*
 * Declares the callback fired when the coupon red-point count changes.
 */
package com.garvato.core.playtogether;

import com.garvato.core.ICoreClient;

public interface ICouponRedPointClient extends ICoreClient {
    /**
     * 红点状态有变化时回调该接口
     *
     * @param couponNum 优惠券数量
     */
    void onCouponRedPointChange(int couponNum);
}
