/*
 * As a NotificationObserver, an implementer gets one call for each request. Each to... method asks
 * it to open one page. Only toReloadNativeTab carries data: the plugin and module ids of the tab.
 */
package com.yy.peiwan.router;

import com.yy.common.notification.NotificationObserver;

/**
 * Pages the RN router asks the native side to open, and the reload of a tab that the RN bundle
 * replaces with its native page.
 */
public interface IRouterRnNotify extends NotificationObserver {

    void toUserBalance();

    void toUserCoupon();

    void toUserGains();

    void toOrderHistory();

    void toSkillManager();

    void toSetting();

    void toChatRoom();

    void toPersonal();

    void toGradeDesc();

    void toJoinPeiPei();

    void toReloadNativeTab(String pluginId, String moduleId);
}
