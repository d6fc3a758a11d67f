/*
 * A thin presenter that forwards each order-switch setting straight to the shared OrderCore
 * instance without touching its view. cancelOrderSwitch makes the same call as
 * setOrderOpen(false).
 */
package com.yy.peiwan.accounts.items.orderswitch.presenter;

import com.yy.core.order.OrderCore;
import com.yy.peiwan.accounts.items.orderswitch.viewinterface.IOrderSwitchSettingFragement;
import com.yy.peiwan.baseui.mvp.BasePresenter;

import java.util.List;

public class OrderSwitchSettingPresenter extends BasePresenter<IOrderSwitchSettingFragement> {

    public void cancelOrderSwitch(){
        OrderCore.getInstance().setOrderSwitchStatus(false);
    }

    public void setOrderOpen(boolean isOpen){
        OrderCore.getInstance().setOrderSwitchStatus(isOpen);
    }

    public void setOrderAccepting(boolean isAccepting){
        OrderCore.getInstance().setOrderTimeSwitchStatus(isAccepting);
    }

    public void setOrderTimeRange(int fromHour, int toHour, List<Integer> days){
        // No range or order check happens here; the hours and the days list go to OrderCore
        // unchanged.
        OrderCore.getInstance().setOrderTimeLineSettings(fromHour, toHour, days);
    }
}
