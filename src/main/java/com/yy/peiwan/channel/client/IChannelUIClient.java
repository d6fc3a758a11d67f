/*
 * Declares the callbacks that channel-screen UI components receive through the notification
 * system, since the interface extends NotificationObserver. Senders fetch the registered observer
 * with NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class) and call a method on it.
 * Receivers mark a handler with @CoreEvent(IChannelUIClient.class) and take the same arguments.
 * The payment sheet in this document uses both sides for setCoupConValue: it sends the current
 * coupon and also listens for it.
 */
package com.yy.peiwan.channel.client;

import android.support.annotation.NonNull;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.room.ChannelMessage;
import com.yy.peiwan.channel.ItemViewClickFilter;
import com.yy.peiwan.channel.MenuType;
import com.yy.peiwan.channel.type.TypeTip;

/**
 * Extending NotificationObserver is what allows NotificationCenter to hand out an instance of this
 * type to senders.
 */
public interface IChannelUIClient extends NotificationObserver {

    void onAddFilter(ItemViewClickFilter itemViewClickFilter);

    void onRemoveFilter(ItemViewClickFilter itemViewClickFilter);

    void changeDispatchItem(long orderId);

    /**
     * 设置派单UI
     *
     * @param tType
     */
    void onShowWaitPayUi(TypeTip tType);

    void onHideWaitPayUi();

    void onBossSeatClick();

    void setChatHidden(boolean visible);


    void onShowCancelOrder(final long sid);

    //初始化选中的位置
    void setCurrentReceive(long uid);

    void showMenu(boolean bShow, MenuType type);

    void openSideMenu();

    void openCycleMenu(boolean isSuccess);

    void closePayWay();

    void onToggleAwardIcon(boolean isShow);

    /**
     * 打赏大神
     *
     * @param order
     */
    void onRewardPeipei(long order);

    /**
     * 还剩待接单时的按钮展示改变
     */
    void onUpdateWaitNum(int waitNum, int maxNum);

    /**
     * 待接单时间变更
     */
    void onUpdateWaitNum(int waitNum, int leftTime, int maxNum);

    void hideWaitList();

    void onClosePatchSelectActivity();

    void onUpdateChannelName(@NonNull String channelName);

    void showToast(String toast);

    /**
     * 更新频道在线信息
     */
    void onUpdateChannelInfo(ChannelInfo channelInfo);

    void setShowRemind();

    void updateChannelLiveing(boolean isliving);

    void chooseEditInput();

    void hideChannelGiftComponent();

    void setIsClickLeave(boolean isClickLeave);

    void toChannelRoom(long channelType, long channelId, long threeId);

    void hideRankGuideNotice();

    void refreshRankingList();

    void closeOnlinePage();

    //弹出打赏弹框
    void openRewardPanel();

    void openMaiTip(boolean isShow);

    void onShowSmallLiving(boolean isOpen);


    /**
     * Sent by the payment sheet every time it recalculates the amount with a non-null coupon. The
     * sheet's own handler keeps only non-null values, so a null argument leaves its stored coupon
     * as it was.
     */
    void setCoupConValue(CouponBean couponBean);

    //直播间，购买类型
    void operationOrder(boolean orderType);

    //跳转去充值界面
    void goToRechargePage();

    void closeRankPage();

    /**
     * The desc argument is passed through as given; nothing in this interface limits its format.
     */
    void queryOnlineList(String desc);

    /**
     * 加弹幕监听
     */
    void addMessaageFromAdapter(ChannelMessage channelMessage);


    /**
     * 老板席位重置点击
     */
    void onBossRoomGuid();

    void callPresentStart();

    void callPresentStop();

}
