package com.yy.core.order;

import com.yy.core.room.protocol.BaseEntity;

import io.reactivex.Observable;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 订单API层
 */
public interface IOrderService {

    /**
     * 提交订单上报
     */
    @FormUrlEncoded
    @POST
    Observable<BaseEntity> submitOrderReport(@Url String path,
                                      @Field("orderId") long orderId,
                                      @Field("babyUid") long babyUid,
                                      @Field("reason") String reason,
                                      @Field("screenshot") JSONArray screenshot,
                                      @Field("ticket") String ticket);
}
