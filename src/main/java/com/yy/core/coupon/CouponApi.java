/*
 * Declares coupon calls as Retrofit methods that return RxJava observables.
 */
package com.yy.core.coupon;

import com.yy.core.coupon.bean.CouponUserListBean;
import com.yy.core.coupon.bean.InvitatiionCodeBean;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CouponApi {

    /**
     * 查询优惠券的领取列表
     */
    @GET
    Observable<CouponUserListBean> queryUserList(@Url String url, @Query("ticket") String ticket);


    /**
     * Has no HTTP annotation, only SmartUri with max 101, request min 807 and response min 808.
     */
    @SmartUri(max = 101, minReq = 807, minRsp = 808)
    Observable<InvitatiionCodeBean> getInvitationCode();
}
