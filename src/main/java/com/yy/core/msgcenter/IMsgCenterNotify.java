/*
 * Callback contract that MsgCenterCore fetches from NotificationCenter to report message-center
 * events: pushes, list replies, recycled messages, switch query and set replies, morning coupon
 * replies and sign results.
 */
package com.yy.core.msgcenter;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.msgcenter.bean.MsgCenterListBean;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.msgcenter.bean.MsgCenterSwitchInfo;
import com.yy.core.msgcenter.bean.MsgRecyclerInfo;

public interface IMsgCenterNotify extends NotificationObserver {

    /**
     * 推送消息
     */
    void onNewPushMsg(MsgCenterPushInfo pushInfo);

    /**
     * 消息中心列表
     */
    void onNewCenterMsg(MsgCenterListBean listInfo);

    /**
     * 消息回收
     */
    void onMsgRecycle(MsgRecyclerInfo msgRecycle);

    /**
     * 查询推送设置回应
     */
    void onQuerySwitchResponse(MsgCenterSwitchInfo switchInfo);

    /**
     * 设置推送设置回应
     */
    void onSetSwitchResponse(int result, int module);

    void onSysRemoveRedDot(int biz);

    /**
     * MsgCenterCore passes result 0 with a fixed message when the sign reply body is null or the
     * request fails.
     */
    void onDealSignResult(int result,String msg);

    //早安优惠卷文案
    public void onMorningCouponMsg(MsgCenterPushInfo msgCenterPushInfo);

    void onPushMsgClick(MsgCenterPushInfo msgCenterPushInfo);
}
