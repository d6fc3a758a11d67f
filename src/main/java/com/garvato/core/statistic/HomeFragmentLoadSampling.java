/*
 * Times the main page load as "main_load", with duration and success fields, and gives up after 30
 * seconds. While a sample runs, the model is registered with CoreManager so that connectivity
 * events reach onConnectivityChange. Finishing, cancelling and timing out each unregister it.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

public class HomeFragmentLoadSampling extends DurationStatisticDataModel {

    @Expose
    @SerializedName("dur")
    private long duration;
    @Expose
    @SerializedName("succ")
    private int success;
    private static final int SUCCESS = 1;
    private static final int CODE_FAILURE = 0;
    private static final int TIMEOUT_MS = 30000;

    @Override
    protected String getActionName() {
        return "main_load";
    }

    /**
     * Registers as a client after starting the event, so that a network change during loading can
     * abandon the sample.
     */
    public void startSampling() {
        duration = 0;
        onEventBegin(TIMEOUT_MS, true);
        CoreManager.addClient(this);
    }

    public void finishSampling() {
        if (isRunning()) {
            success = SUCCESS;
            duration = onEventEnd();
            sendToContainer();
            CoreManager.removeClient(this);
        }
    }

    public void cancelSampling() {
        onEventEnd();
        CoreManager.removeClient(this);
    }


    @Override
    protected long onTimeout() {
        if (isRunning()) {
            // A timeout is reported with success 0 and the duration returned by the base timeout
            // handling.
            success = CODE_FAILURE;
            duration = super.onTimeout();
            sendToContainer();
            CoreManager.removeClient(this);
        }
        return 0;
    }

    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        // 有网络切换时，舍弃本次统计
        if (isRunning()) {
            onEventEnd();
        }
    }
}
