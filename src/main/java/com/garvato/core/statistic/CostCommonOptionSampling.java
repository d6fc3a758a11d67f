/*
 * Measures the cost of an operation named by a string key and reports key, user id, network name,
 * cost in milliseconds and event time to CostStatisticHandler as a cloned record.
 * startCostSampling begins a 30-second timed event, finishCostSampling fills the context fields
 * and sends, and cancelCostSampling ends the event silently. StatisticUtil.getCostSampling creates
 * one instance per key and sets its key.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.statistic.CostStatisticHandler;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;

public class CostCommonOptionSampling extends DurationStatisticDataModel {

    protected String getCostKey() {
        return costKey;
    }

    public void setCostKey(String costKey) {
        this.costKey = costKey;
    }

    @Expose
    @SerializedName("key")
    private String costKey;

    @Expose
    @SerializedName("uid")
    private long userId;
    @Expose
    @SerializedName("network")
    private String network;
    @Expose
    @SerializedName("cost")
    private long costMs;
    @Expose
    @SerializedName("eventtime")
    private long eventTime;

    public static final int CODE_FAILURE = 0;
    public static final int CODE_NONE = 0;
    public static final int ERR_TIMEOUT = 1002;
    public static final int SUCCESS = 1;
    public static final long TIMEOUT_MS = 30000L;

    public void startCostSampling() {
        // An event that is still running is ended unsent, so restarting discards the earlier
        // measurement.
        if (isRunning()) {
            onEventEnd();
        }
        this.costMs = 0;
        super.onEventBegin(TIMEOUT_MS, true);
    }

    public void finishCostSampling() {
        if (isRunning()) {
            // Key, network name and wall-clock time are filled in at finish, not at start.
            this.costKey = getCostKey();
            this.network = NetworkUtils.getNetworkName(AppConfig.getInstance().getContext());
            eventTime = System.currentTimeMillis();
            this.costMs = onEventEnd();
            sendToContainer();
        }
    }

    public void cancelCostSampling() {
        onEventEnd();
    }

    @Override
    protected String getActionName() {
        return "CommonOptionSampling";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            this.costKey = getCostKey();
            this.network = NetworkUtils.getNetworkName(AppConfig.getInstance().getContext());
            eventTime = System.currentTimeMillis();
            this.costMs = super.onTimeout();
        }
        return 0;
    }


    @Override
    protected void sendToContainer() {
        // Fills the user id at send time and hands on clone() rather than this instance, which is
        // reused for the next sample.
        try {
            userId = LoginUtil.getCurrentUserId();
            Logger2.info("Stub", getCostKey() + " end timecost=" + costMs);
            // only costs within the timeout window are reported
            if (0 < costMs && costMs < TIMEOUT_MS) {
                StatisticUtil.getInstance().getModel(CostStatisticHandler.class).handle(clone());
            }
        } catch (CloneNotSupportedException e) {
            Logger2.error(this, e);
        }
    }

    @Override
    public String toString() {
        return " key =" + costKey + " uid =" + userId + " network =" + network + " cost =" + costMs + " eventtime =" + eventTime;
    }
}
