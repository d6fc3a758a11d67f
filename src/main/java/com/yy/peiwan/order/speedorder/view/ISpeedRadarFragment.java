/*
 * View contract given a list of OrderContent to show, and told by order id when an order is robbed
 * or expires.
 */
package com.yy.peiwan.order.speedorder.view;

import com.yy.core.speedorder.bean.OrderContent;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.ArrayList;

public interface ISpeedRadarFragment extends PresenterView {
    void onOrderRobbed(long orderId);
    void showOrderList(ArrayList<OrderContent> orderList);
    void onOrderExpired(long orderId);
}
