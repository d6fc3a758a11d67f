/*
 * Tracks the current recharge order and the cached balance for the logged-in user, and reacts to
 * pay-core callbacks. setOrderId ties each new order to the user who was logged in. scheduleVerify
 * later asks the pay core to verify that order. The verify callback flows into handleVerifyResult,
 * which either retries with growing delays or refreshes the balance. The balance is cached per
 * user as a two-decimal string in user prefs: getYbValue serves the cache and triggers a query,
 * and onBalance writes the answer back.
 */
package com.yy.mobile.ui.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.UserPrefs;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class YYPayUtils {

    public static final String YB_CACHE_KEY = "yb_cache";
    public static final String WX_APP_ID = GarvaToApp.WECHAT_APP_ID;
    private final static int MAX_RETRY_COUNT = 3;
    private final static int RETRY_DELAY_BASE = 10000;

    private static YYPayUtils sInstance;
    protected boolean balanceQueried;

    private long uid = 0;
    private String orderId = null;

    private int retryCount = 0;
    /**
     * Delay in milliseconds before the next scheduled verify. The value 1 means the first check
     * after a bridge URL runs almost at once.
     */
    private int retryDelay = 1;

    /**
     * Maps each tracked order id to the user id that was logged in when it was set. Results for an
     * old order or for another user are therefore ignored.
     */
    private Map<String, Long> orderUidMap = new HashMap<String, Long>();

    /**
     * Posts to the main looper, so delayed verifies run on the UI thread whichever thread
     * scheduled them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private IPayCore payCore;

    public static YYPayUtils getInstance() {
        if (sInstance == null) {
            sInstance = new YYPayUtils();
        }
        return sInstance;
    }

    public YYPayUtils() {
        CoreManager.addClient(this);
        payCore = CoreFactory.getCore(IPayCore.class);
    }

    public synchronized int getRetryDelay() {
        return this.retryDelay;
    }

    public synchronized void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public static void gotoRechargeActivity(Context context, Class<?> activityClazz) {
        NavigationUtils.toRecharge(context, false);
    }

    @CoreEvent(value = IPayClient.class)
    public void onVerifyOrder(int code, String orderId, String statusMsg) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "Robin onOrderVerify code: %d, orderId: %s, statusMsg: %s", code, orderId, statusMsg);
        }
        handleVerifyResult(code, orderId);
    }

    @CoreEvent(value = IPayClient.class)
    public void onBalance(int code, long uid, double balance, String statusMsg) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "onBalance code: %d, uid: %d, balance: %f, statusMsg: %s", code, uid, balance, statusMsg);
        }
        // Only code 1 for the logged-in user updates the cache. For example, a balance of 3.5 is
        // stored as "3.50".
        if (code == 1) {
            if (uid == LoginUtil.getCurrentUserId()) {
                BigDecimal bg = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
                UserPrefs.forUid(uid).putString(YB_CACHE_KEY, bg.toString());
                saveBalance(balance);
            } else {
                Logger2.warn(this, "uid not equal getMyUid");
            }
        } else {
            Logger2.warn(this, "onBalance code: %d, uid: %d, balance: %f, statusMsg: %s", code, uid, balance, statusMsg);
        }
    }

    @CoreEvent(value = IPayClient.class)
    public void onRecharge(IPayCore.PayType payType, int code, String orderId, String totalYY, String statusMsg) {
        if (!Logger2.isInfoDisabled()) {
            Logger2.info(this, "onRecharge code = " + code);
        }
        // Reports success for code 1 and failure for -1. Other codes are only logged.
        if (code == 1) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "PaySucceed");
        } else if (code == -1) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "PayFailure");
        }
    }



    public synchronized void resetRetry() {
        this.retryCount = 0;
        this.setRetryDelay(1);
    }

    /**
     * Changing the user clears balanceQueried, so the next getYbValue queries the balance again.
     * Setting the same uid does nothing.
     */
    public synchronized void setUid(long uid) {
        if (this.uid != uid) {
            this.uid = uid;
            // 重新查询一下钻石值
            this.balanceQueried = false;
        }
    }

    /**
     * 设置订单号，当用户有了新的订单号时，会做一些重置工作
     */
    public synchronized void setOrderId(String orderId) {
        // A new id is recorded against the current user and the previous order's entry is dropped.
        // A late result for the old order then fails the check in handleVerifyResult. Passing null
        // just clears the current order.
        if (this.orderId == null || !this.orderId.equals(orderId)) {
            if (orderId != null && !this.orderUidMap.containsKey(orderId)) {
                this.orderUidMap.put(orderId, LoginUtil.getCurrentUserId());
            }
            if (this.orderId != null) {
                this.orderUidMap.remove(this.orderId);
            }
            this.orderId = orderId;
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "new order id is " + orderId);
            }
        }
    }

    public synchronized String getOrderId() {
        return this.orderId;
    }

    /**
     * Returns "0.00" when nobody is logged in. Otherwise it returns the cached string, which may
     * be null. It also starts an asynchronous query if none has run since the last user change or
     * if the cache is empty; onBalance fills the cache later.
     */
    public synchronized String getYbValue() {
        String yb = null;
        long uid = LoginUtil.getCurrentUserId();
        if (uid == 0) {
            yb = "0.00";
        } else {
            yb = UserPrefs.forUid(uid).getString(YB_CACHE_KEY);
            if (!this.balanceQueried || yb == null || yb.equals("")) {
                this.balanceQueried = true;
                Logger2.verbose(this, "getYBValue queryBalance = " + uid);
                payCore.queryBalanceFor(uid);
            }
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "getYBValue from pref = " + yb);
            }
        }
        return yb;
    }

    public void queryBalance() {
        payCore.queryBalanceFor(LoginUtil.getCurrentUserId());
    }

    /**
     * orderId is read when the task runs, not when it is scheduled, so a newer order set in
     * between is the one verified. An empty id skips the call.
     */
    public void scheduleVerify() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!StringUtils3.isEmpty(orderId)) {
                    payCore.verifyOrder(orderId);
                }
            }
        }, getRetryDelay());
    }

    public void saveBalance(Double value) {
        BigDecimal bg = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        UserPrefs.forUid(LoginUtil.getCurrentUserId()).putString(YB_CACHE_KEY, bg.toString());
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug("paydebug", "onBalance save to accountPref = " + bg);
        }
    }

    public void handleVerifyResult(Integer code, String orderId) {
        synchronized (YYPayUtils.this) {
            // Acts only if the order is still tracked and belongs to the logged-in user. Otherwise
            // the result is stale and is only logged.
            if (this.orderUidMap.containsKey(orderId) &&
                    this.orderUidMap.get(orderId) == LoginUtil.getCurrentUserId()) {
                if (code == 1) {
                    this.resetRetry();
                    this.queryBalance();
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(this, "recharge verify success, query balance now.");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "PaySucceed");
                } else {
                    // retryCount is compared before it is incremented. Failures one to three
                    // reschedule the verify after 10, 20 and 30 seconds. On the fourth failure, 3
                    // < 3 is false, so the counters reset, the order stops being tracked and a
                    // failure is reported.
                    if (this.retryCount++ < MAX_RETRY_COUNT) {
                        this.setRetryDelay(retryCount * RETRY_DELAY_BASE);
                        this.scheduleVerify();
                        if (!Logger2.isDebugDisabled()) {
                            Logger2.debug(this, "retry verify again,current count is " + retryCount);
                        }
                    } else {
                        this.resetRetry();
                        this.orderUidMap.remove(orderId);
                        if (!Logger2.isDebugDisabled()) {
                            Logger2.debug(this, "verify timeout!");
                        }
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "PayFailure");
                    }
                }
            } else {
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(this, "invalid order. maybe user generate a new order, or user switched.");
                }
            }
        }
    }
}
