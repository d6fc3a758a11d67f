/*
 * Passes the order taker's two actions to SOrderCore: a query for orders that fit a game and an
 * option code, and an acceptance sent as a JSON string. Neither method returns a result, so
 * callers must wait for the later events and cannot read anything back from these calls.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedOrderAcceptFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order taker's list of orders to accept: asks for the orders that match the chosen game and
 * options, and accepts one. The answers come as SOrderClient events to the fragment.
 */
public class SpeedOrderAcceptPresenter extends BasePresenter<ISpeedOrderAcceptFragment> {

    /** @param code the options match code (SOrderManager.getQueryParam()) */
    public void queryAcceptableOrders(long uid, long gameId, long code) {
        SOrderCore.getInstance().queryAvailableOrders(uid, gameId, code);
    }

    public void acceptOrder(long uid, long orderId) {
        // The request holds pf set to 2, the local version name, the taker's uid and the order id.
        // If a put throws, the error is logged and the string is still sent with only the keys
        // added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
            params.put("uid", uid);
            params.put("orderId", orderId);
        } catch (JSONException e) {
            MLog.error(this, "acceptOrder " + e);
        }
        SOrderCore.getInstance().acceptOrder(params.toString());
    }
}
