/*
 * Eagerly made singleton that holds the current speed order's state in plain fields with no
 * locking. The four order-step methods do not touch that state: each forwards to SOrderCore, and
 * three of them wrap the user and order ids in a JSON string built by params. Screens write the
 * state through the setters as answers arrive and read it back for later queries. getQueryParam
 * and getOrderId return the same stored code.
 */
package com.yy.core.speedorder.core;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.OrderContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The speed order in progress on this device: the game and options chosen, the order code, its
 * status and the orders matched to it; and the order steps the screens send through SOrderCore.
 */
public class SOrderManager {

    private static final String TAG = "SOrderManager";
    /**
     * Made when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final SOrderManager INSTANCE = new SOrderManager();

    private long orderId;
    private JSONObject orderJson;
    private int orderStatus;
    private boolean enabled;
    private boolean refundPending;
    private boolean orderFlag;
    private long heartBeatInterval;
    private GameContent gameContent;
    private List<OrderContent> orderContents;

    private SOrderManager() {
    }

    public static SOrderManager getInstance() {
        return INSTANCE;
    }

    /** The boss cancels an order: type 0 while it waits, 1 once taken. */
    public void submitOrder(long uid, long orderId, int type) {
        // The type goes to cancelOrder unchanged; nothing here checks that it is 0 or 1.
        MLog.info(TAG, "cancel order uid=%d orderId=%d type=%d", uid, orderId, type);
        SOrderCore.getInstance().cancelOrder(uid, orderId, type);
    }

    /** The servicer starts serving the order. */
    public void reportAcceptOrder(long servicerUid, long orderId) {
        SOrderCore.getInstance().startService(params(servicerUid, orderId));
    }

    /** The servicer ends serving the order. */
    public void reportCancelOrder(long servicerUid, long orderId) {
        SOrderCore.getInstance().endService(params(servicerUid, orderId));
    }

    /** The boss confirms the service of the order. */
    public void reportOrderRoom(long uid, long orderId) {
        SOrderCore.getInstance().sureService(params(uid, orderId));
    }

    /**
     * Builds the body shared by the service calls as a JSON string: uid, orderId, the fixed pf
     * value and the installed app's version name.
     */
    private String params(long uid, long orderId) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("orderId", orderId);
            params.put("pf", 2);
            // Reads the version name through the context that AppContextHolder holds, which
            // YYSdkAdapter.initSdk sets.
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
            // A failed put is only logged; the string then carries whichever keys were put before
            // it.
            MLog.error(TAG, "params", e);
        }
        return params.toString();
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /** What the order list query asks with: the current order's code. */
    public long getQueryParam() {
        return orderId;
    }

    public JSONObject getOrderJson() {
        return orderJson;
    }

    public void setOrderJson(JSONObject orderJson) {
        this.orderJson = orderJson;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isRefundPending() {
        return refundPending;
    }

    public void setRefundPending(boolean refundPending) {
        this.refundPending = refundPending;
    }

    public void setOrderFlag(boolean orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setHeartBeatInterval(long heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public void setGameContent(GameContent gameContent) {
        this.gameContent = gameContent;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show here; it is null
     * until setOrderContents is called.
     */
    public List<OrderContent> getAvailableOrders() {
        return orderContents;
    }

    public void setOrderContents(List<OrderContent> orderContents) {
        this.orderContents = orderContents;
    }
}
