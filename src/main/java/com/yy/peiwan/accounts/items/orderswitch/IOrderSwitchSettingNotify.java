/*
 * Observer callbacks that carry a chosen time range or chosen weekdays back to the order switch
 * settings screen.
 */
package com.yy.peiwan.accounts.items.orderswitch;

import com.yy.common.notification.NotificationObserver;

import java.util.List;

public interface IOrderSwitchSettingNotify extends NotificationObserver {

    void onTimeSelected(int startTime, int endTime);

    void onWeekSelected(List<Integer> week);

}
