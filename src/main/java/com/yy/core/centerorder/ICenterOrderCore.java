package com.yy.core.centerorder;

import com.yy.core.pay.PayCenter;

import java.util.List;

/**
 * 中心代理
 */
public interface ICenterOrderCore {

    /**
     * UI层回调
     *
     * @param orderInfo
     */
    void placeOrder(PayCenter.OrderInfo orderInfo);

    /**
     * 确认订单
     *
     * @param uid
     * @param gameUid
     * @param gameId
     * @param orderId
     */
    void queryOrderByUser(long uid, int offset, int count, long lastOrderId);

    /**
     * @param vid
     * @param orderID
     * @param status  1 :同意，2上麦，3下麦。4拒绝。STATUS_AGREE：同意STATUS_ON_MIC：上麦STATUS_FALL_MIC：下麦
     */
    void payOrderForm(long uid, long categoryId, long lat, String orderId, int payType, long cpId);

    //推送用
    /**
     * @param vid
     * @param orderID
     * @param status  1 :同意，2上麦，3下麦。4拒绝。STATUS_AGREE：同意STATUS_ON_MIC：上麦STATUS_FALL_MIC：下麦
     */
    void payMorningOrderForm(long uid, long categoryId, long lat, String orderId, int payType, long cpId, int timeLength);

    /**
     * Confirms the order form (its id as text).
     */
    void confirmOrderForm(long uid, long categoryId, long lat, String orderId);

    /**
     * 陪聊完成服务
     */
    void requestRecordOrderForm(long uid, int offset, int count, long lastOrderId, long id);

    /**
     * 请求陪练记录
     */
    void queryOrderByUserWithStatus(long uid, int offset, int count, long lastOrderId, List<Integer> orderStatus);

}
