/*
 * Observer contract, registered as a NotificationObserver, that delivers room events to listeners.
 * These cover channel info, online users, microphone and seat changes, orders and payments, the
 * boss waiting list, kicks and system broadcasts. Several events come in pairs with matching or
 * overlapping parameters, so an implementer must handle each member of a pair on its own.
 */
package com.yy.core.ent.peiwan.function;

import android.support.v4.util.LongSparseArray;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.garvato.core.CoreError;
import com.yy.core.ent.peiwan.protocols.AuditionSeatBroadcast;
import com.yy.core.ent.peiwan.protocols.AuditionUserStateBroadcast;
import com.yy.core.ent.peiwan.protocols.ConfirmOrderResp;
import com.yy.core.ent.peiwan.protocols.CreateOrderResp;
import com.yy.core.ent.peiwan.protocols.GetAuditionSeatsResp;
import com.yy.core.ent.peiwan.protocols.GetBs2TokenMsgResp;
import com.yy.core.ent.peiwan.protocols.GetClerkSeatsResp;
import com.yy.core.ent.peiwan.protocols.GetMicListUserInfoResp;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.ent.peiwan.protocols.GetRechargePayUrlResp;
import com.yy.core.ent.peiwan.protocols.PayOrderResp;
import com.yy.core.ent.peiwan.protocols.QueryAcctBalanceResp;
import com.yy.core.ent.peiwan.protocols.QueryCategoryListResp;
import com.yy.core.ent.peiwan.protocols.QueryChannelResp;
import com.yy.core.ent.peiwan.protocols.QueryMainPageResp;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiByKeywordResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiCategoryByUidResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiInfoByCategoryidResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiTransactionsResp;
import com.yy.core.ent.peiwan.protocols.QueryUserInfoResp;
import com.yy.core.ent.peiwan.protocols.QueryWaitingBossResp;
import com.yy.core.ent.peiwan.protocols.SysNotificationBroadCast;
import com.yy.core.ent.peiwan.protocols.SysOrderNotificationBroadcast;
import com.yy.core.ent.peiwan.protocols.UserDownMalResp;
import com.yy.core.media.channel.AudioVolume;
import com.yy.core.media.channel.MicSpeaker;
import com.yy.core.room.ChannelMessage;
import com.yy.core.room.MobileChannelRole;
import com.yy.mobile.sdkwrapper.yylive.event.ChannelKickoffEvent;
import com.yy.mobile.sdkwrapper.yylive.event.KickMultiEvent;
import com.garvato.core.user.UserInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IRoomClient extends NotificationObserver {

    /**
     * Its value matches the name of the onPushOnlineUser method declared below.
     */
    public static final String ON_PUSH_ONLINE_USER = "onPushOnlineUser";

    /**
     * Its value matches the name of the onChannelFinish method declared below.
     */
    public static final String ON_CHANNEL_FINISH = "onChannelFinish";

    /**
     * 频道最新消息
     *
     * @param cm
     * @param chatList
     */
    void updateChannelMessage(ChannelMessage cm, List<ChannelMessage> chatList);

    /**
     * 频道信息
     *
     * @param mobileChannelInfo
     */
    void updateMobileChannelInfo(MobileChannelInfo mobileChannelInfo);

    /**
     * 推送在线人员
     *
     * @param yidList
     * @param infoList
     */
    void onPushOnlineUser(List<Long> yidList, List<ChannelUserInfo> infoList);

    /**
     * 更新在线人数
     *
     * @param num
     */
    void onUpdateOnlineUserNum(long num);

    /**
     * 更新麦序
     *
     * @param existSid
     * @param yyid
     */
    void onUpdateMaixu(List<Long> existSid, long yyid);


    /**
     * Receives a single UserInfo plus a flag, unlike the list-based member updates around it.
     */
    void onUpdateChanelMember(UserInfo userInfo, boolean isAdd);

    /**
     * 更新管理员列表
     *
     * @param list
     */
    void onUpdateManagerInfoList(List<UserInfo> list);

    /**
     * 更新在线人员列表
     *
     * @param uidList
     * @param uinfoMap
     * @param error
     */
    void onUpdateOnlineUserIdList(LinkedList<Long> uidList, LongSparseArray<ChannelUserInfo> uinfoMap, CoreError error);


    /**
     * 更新在线用户详细列表
     *
     * @param userinfoList
     */
    void onUpdateOnlineUserInfoList(List<UserInfo> userinfoList);


    /**
     * 更新在线音量
     *
     * @param volumeList
     */
    void updateAudioVolumeList(CopyOnWriteArrayList<AudioVolume> volumeList);

    /**
     * 更新当前麦序坐标
     *
     * @param sd
     */
    void updateQueueMicSpeakerList(LinkedList<MicSpeaker> sd);


    /**
     * 改变麦状态
     *
     * @param hasRight 有麦与否
     */
    void updateMicStatus(boolean hasRight);


    /**
     * 更新麦克风状态
     */
    void updateMic();

    /**
     * Receives only the inner data object of GetBs2TokenMsgResp, not the whole response.
     */
    void onGetBs2TokenMsg(GetBs2TokenMsgResp.GetBs2TokenMsgRespData data);

    /**
     * Audition seats arrive as a list of items, whereas clerk seats below arrive as one data
     * object.
     */
    void onGetAuditionSeats(List<GetAuditionSeatsResp.GetAuditionSeatsRespItem> data);

    void onGetClerkSeats(GetClerkSeatsResp.GetClerkSeatRespData data);

    /**
     * Carries the data of an AuditionSeatBroadcast, separately from the requested seat list in
     * onGetAuditionSeats.
     */
    void onAuditionSeatsBroadcast(AuditionSeatBroadcast.AuditionSeatBroadcastData data);

    /**
     * 发起服务人员匹配
     *
     * @param type
     */
    void createRectionOrder(int type);

    void onConfirmOrder(ConfirmOrderResp.ConfirmOrderRespData orderMsg_);

    /**
     * The uid is passed alongside the info data instead of being read from inside it.
     */
    void onGetPeipeiInfoByUid(long yuid, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo);

    void onGetBalance(QueryAcctBalanceResp.QueryAcctBalanceRespData data);

    /**
     * result is an int status passed next to the channel list and the topSid it belongs to.
     */
    void onGetChannelInfo(long topSid, List<QueryChannelResp.ChannelData> channelList, int result);

    /**
     * Paging callback: total, pageNo and pageSize come with the transaction items, together with
     * the type and a long startTime.
     */
    void onQueryPeipeiTransactinResp(long type, int total, int pageNo, int pageSize, long startTime, List<QueryPeipeiTransactionsResp.TransactionItem> data);

    void onKickInfo(long yyId, long nickName);

    /**
     * pageNo and pageSize arrive as long here, while total is an int.
     */
    void onGetOrderList(long pageNo, long pageSize, int total, List<QueryOrderResp.QueryOrderItem> orderList);

    void onCreateOrderNotify(CreateOrderResp.CreateOrderRespData orderMsg);


    /**
     * Reports only an int result code, with no order data.
     */
    void onPlaceOrderResult(int result);

    void onOrderStateNotice(int orderState);

    /**
     * Has the same single int parameter as onAddBossWaitingList below, so both need handling.
     */
    void onAddBossWaitingListResp(int result);

    void onAudioCaptureErrorNotify();

    void onChangeCurrentChannelUserInfo(ChannelUserInfo userInfo);

    /**
     * Receives the SDK wrapper's KickMultiEvent object directly.
     */
    void onKickMulti(KickMultiEvent kickMulti);

    void onLeaveChannel();

    /**
     * Receives the SDK wrapper's ChannelKickoffEvent, whereas notifyKickOff below takes no
     * arguments.
     */
    void onChannelKickoff(ChannelKickoffEvent kick);

    void leaveCurrentChannel(ChannelInfo channelInfo);

    void micLeaveSucess();

    void updateCurLoginUserRole(MobileChannelRole role);

    void onCreateOrderRespError(String data);

    /**
     * Takes a plain string, separate from the event-based onKickMulti.
     */
    void onMultiKickNotify(String s);

    void notifyKickOff();

    /**
     * error is a CoreError passed with the channel that was requested.
     */
    void onRequestJoinChannel(ChannelInfo channelInfo, CoreError error);

    void onRequestChannelInfoList();

    void showToast(String message);

    void onRemoveBossFromWaitingList(int result);

    void onAuditinoUserStatuBroadCast(AuditionUserStateBroadcast.AuditionUserStateBroadcastData data);

    void onUpdateSubChannelOnlineUserNum();

    void onRefreshData();

    void onAddBossWaitingList(int result);

    /**
     * Delivers the three main page lists together: channels, categories and banners.
     */
    void onQueryMainPage(List<QueryMainPageResp.ChannelItem> mChannelList, List<QueryMainPageResp.CategoryItem> mBigRadioCategoryList, List<QueryMainPageResp.BannerItem> mBannerList);

    void onQueryUserInfo(QueryUserInfoResp.QueryUserInfoRespData data);

    /**
     * Pairs the pay data with a separate int result code.
     */
    void onPayResult(PayOrderResp.PayOrderRespData orderMsg_, int resultCode);

    void onQueryCategoryList(List<QueryCategoryListResp.CategoryItem> categoryItemList, List<QueryCategoryListResp.QueryCateGoryListRespDataItem> infos);

    void onSetPeipeiCategoryInfo(int result);

    /**
     * The peipei items arrive as an array rather than a list, together with the paging values.
     */
    void onQueryPeipeiByKeyWord(int result, int pageNo, int pageSize, QueryPeipeiByKeywordResp.PeipeiItem[] infos);

    /**
     * Overload that carries only the data. The overload below adds a result code and a message.
     */
    void onGetRechargePayUri(GetRechargePayUrlResp.GetRechargePayUrlRespData data);

    void onGetRechargePayUri(int resultCode, String msg, GetRechargePayUrlResp.GetRechargePayUrlRespData data);

    /**
     * Declared alongside onRefreshData, and both take no arguments.
     */
    void refeshData();

    void onChatSendMessageFeedbackTips(int errCode);

    void onCloseChannelActivity();

    /**
     * Has the same parameter list as onQueryWaitingBossListResp below.
     */
    void onQueryWaitingBossList(int result, List<QueryWaitingBossResp.BossItem> waitingBossList);

    /**
     * Carries a result code with the user array, while the broadcast variant below carries an
     * index instead.
     */
    void onMicListUserInfo(int result, GetMicListUserInfoResp.User[] userArray);

    void onQueryPeipeiInfoByCategoryId(QueryPeipeiInfoByCategoryidResp.QueryPeipeiInfoByCategoryidRespData data);


    void onMicListUserInfoBroadcast(int index, GetMicListUserInfoResp.User[] userArray);


    void onDownMai(UserDownMalResp.UserDownMalRspData data);

    /**
     * Category info arrives as an array indexed like the uids that were queried, if any.
     */
    void onQueryPeipeiCategoryByUid(QueryPeipeiCategoryByUidResp.PeipeiCateInfo[] data);

    void onQueryWaitingBossListResp(int result, List<QueryWaitingBossResp.BossItem> waitingBossList);

    /**
     * isSuccess is passed together with the speak mode it refers to.
     */
    void onChangeMobileChannelModeSuccess(MobileChannelInfo.SpeakModal speakModal, boolean isSuccess);

    void onChannelChanged(ChannelInfo channelInfo);

    /**
     * Identifies the tab by a long template id together with its name.
     */
    void onChangeTab(long templateId, String tabName);

    void onSysNotificationBroadCast(SysNotificationBroadCast.SysNotificationBroadCastData data);

    void onChannelFinish();

    void onSysOrderNotificationBroadcast(SysOrderNotificationBroadcast.SysOrderNotificationBroadcastData data);

}
