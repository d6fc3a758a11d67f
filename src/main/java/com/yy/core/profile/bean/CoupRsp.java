/*
 * Coupon response holding a result code and the coupon id it refers to; toString prints both.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class CoupRsp {

    public int result;
    public long couponId;

    @Override
    public String toString() {
        return "CoupRsp{" +
                "result=" + result +
                ", couponId=" + couponId +
                '}';
    }
}
