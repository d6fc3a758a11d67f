package com.yy.core.ent.peiwan.function;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * Request side. Every method returns void, so no reply comes back from these calls directly.
 */
public interface IPwServiceClient extends IBaseCore {

    /**
     * 获取辅芯服务器版本号
     */
    void getServiceVersion();

    /**
     * 查询频道信息
     *
     * @param type
     * @param subSid
     */
    void searchChannelInfo(long type, String subSid);

    /**
     * Overload keyed only by the top channel id. The other form takes a type and a sub channel id
     * given as a string.
     */
    void searchChannelInfo(long topSid);


    /**
     * 查询服务列表，陪陪搜索用
     */
    void queryCategoryListReq();

    void queryMainPageReq();

    /**
     * 设置用户服务类目
     *
     * @param categoryIds 用户选择的服务类目
     */
    void setPeipeiCategoryInfoReq(long yyid, String categoryIds, String intro);

    /**
     * 查询陪陪服务信息
     *
     * @param yyid
     */
    void getPeipeiInfoByUidReq(long yyid, long type);

    /**
     * 查询陪陪账户流水
     *
     * @param type
     * @param pageNo
     * @param pageSize
     */
    void queryPeipeiTransactionsReq(long type, int pageNo, int pageSize);

    /**
     * 创建订单请求
     */
    void createOrderReq(long yyid, long subsid, long orderid, int type);


    /**
     * 通过服务类目ID，获取陪陪信息
     *
     * @param categroyId
     * @param pageNo
     * @param pageSize
     */
    void queryPeipeiInfoByCategoryIdReq(long categroyId, int pageNo, int pageSize);

    /**
     * 通过关键词搜索陪陪
     *
     * @param key
     * @param pageNo
     * @param pageSize
     */
    void queryPeipeiByKeywordReq(String key, int pageNo, int pageSize);

    /**
     * 查询陪陪服务
     *
     * @param uids
     */
    void queryPeiPeiCategoryByUidReq(long[] uids);

    /**
     * 支付订单
     *
     * @param amount
     * @param subsid
     * @param orderId
     */
    void payOrder(String amount, long subsid, long orderId);

    /**
     * 列出所有订单信息
     *
     * @param yyid
     * @param startTime
     * @param endTime
     * @param subsid
     * @param orderId
     * @param pageNo
     * @param pageSize
     */
    void searchOderList(long yyid, String startTime, long endTime, long subsid, int orderId, int pageNo, int pageSize);

    /**
     * 同步在麦列表
     *
     * @param subsid
     * @param list
     */
    void syncOnmicUsersReq(long subsid, List<Long> list);

    /**
     * 更新余额信息
     */
    void queryAcctBalanceReq(long yyid);

    /**
     * Takes a url, while getBigBs2TokenMsgReq takes a mac/ip string.
     */
    void getBs2TokenMsgReq(String url);


    void getBigBs2TokenMsgReq(String macIp);


    /**
     * 进入频道
     */
    void userEnterChannel();

    /**
     * 退出频道上报
     */
    void userExitChannel();

    /**
     * 查询麦序列表用户详细信息
     *
     * @param uid
     */
    void getMicListUserInfoReq(long[] uid);

    /**
     * 1v1 充值接口
     *
     * @param yyId
     * @param subSid
     * @param soureFrom
     * @param selectIndex
     * @param customerNum
     * @param totalPrice
     * @param currencyNum
     * @param sendCurrencyNum
     */
    void getRechargePayUriReq(long yyId, long subSid, long soureFrom, long selectIndex, double customerNum, int totalPrice, int currencyNum, String sendCurrencyNum);

    /**
     * 查询验证订单
     *
     * @param seq
     * @param payId
     */
    void confirmOrderReq(long seq, long payId, long curUid, long channelId, String payOrderId);


    /**
     * Takes only a yyid, with no channel or type.
     */
    void createReceptionOrderReq(long yyid);

    /**
     * 上座
     */
    void userOnMaiReq();


    /**
     * 下座
     */
    void userDownMaiResp();

    /**
     * 心跳
     */
    void userHeartBeatReq();

    /**
     * 排队心跳
     */
    void bossWaitingHeartBeatReq();


    /**
     * 查询当前等待列表
     */
    void queryWaitingBossListReq();

    /**
     * 退出等待
     */
    void removeBossFromWaitingListReq();


    /**
     * 查询用户基本信息
     *
     * @param idList
     */
    void queryUserInfoReq(long[] idList);

    /**
     * 获取审美席id
     * */
    void getAuditionSeats();

    /**
     * 获取服务人员席id
     * */
    void getClerkSeatReq();

    /**
     * Takes no arguments, like removeBossFromWaitingListReq.
     */
    void addBossToWaitingListReq();
}
