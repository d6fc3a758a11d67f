/*
 * Declares a single call that queries the coupon red point and returns nothing.
 */
package com.garvato.core.playtogether;

import com.garvato.core.IBaseCore;

public interface ICouponRedPointCore extends IBaseCore {

    void queryCouponRedPoint();
}
