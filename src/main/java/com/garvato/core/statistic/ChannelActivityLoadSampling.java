/*
 * Times one channel load under the action name "channel_load": startSampling zeroes the duration
 * and begins an event, and stopSampling, only while that event runs, stores the elapsed time in
 * the "dur" field and sends it.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;

public class ChannelActivityLoadSampling extends DurationStatisticDataModel {

    @Expose
    @SerializedName("dur")
    private long duration;

    @Override
    protected String getActionName() {
        return "channel_load";
    }

    public void startSampling() {
        duration = 0;
        onEventBegin();
    }

    public void stopSampling() {
        if (isRunning()) {
            duration = onEventEnd();
            sendToContainer();
        }
    }
}
