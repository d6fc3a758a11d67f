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
    void handleOrderInfo(PayCenter.OrderInfo orderInfo);

    /**
     * 确认订单
     *
     * @param uid
     * @param gameUid
     * @param gameId
     * @param orderId
     */
    void confirmOrder(long uid, int gameUid, int gameId, long orderId);

    /**
     * @param vid
     * @param orderID
     * @param status  1 :同意，2上麦，3下麦。4拒绝。STATUS_AGREE：同意STATUS_ON_MIC：上麦STATUS_FALL_MIC：下麦
     */
    void updateOrderStatus(long orderID, long vid, long ppUid, String bossNick, int status, long uid);

    //推送用
    /**
     * @param vid
     * @param orderID
     * @param status  1 :同意，2上麦，3下麦。4拒绝。STATUS_AGREE：同意STATUS_ON_MIC：上麦STATUS_FALL_MIC：下麦
     */
    void pushOrderStatus(long orderID, long vid, long ppUid, String bossNick, int status, long uid, int isBatchPay);

    /**
     * Takes the partner's nick and no status. pushOrderStatus above differs from updateOrderStatus
     * only by isBatchPay, which is 1 for an appointment and 0 otherwise.
     */
    void updateOrderPartner(long orderID, long bossUid, long ppUid, String ppNick);

    /**
     * 陪聊完成服务
     */
    void finishService(long orderID, int gameUid, int gameId, long vid, long uid);

    /**
     * 请求陪练记录
     */
    void requestRecordForm(long orderID, int serviceType, int gameId, long vid, List<Integer> pageIndexs);

}
