/*
 * The view contract the order-switch settings presenter is typed with: one call renders switch
 * data, and two report the outcome of a change.
 */
package com.yy.peiwan.accounts.items.orderswitch.viewinterface;

import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IOrderSwitchSettingFragement extends PresenterView {

    void showOrderSwitch(OrderSwitchBean bean);

    void onSwitchSetSuccess();

    void onSwitchSetFailed();

}
