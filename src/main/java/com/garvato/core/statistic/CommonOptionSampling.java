/*
 * Times one generic operation and reports its duration, success flag and error code as "dur",
 * "succ" and "err_code". startSampling begins a timed event, finishSampling records the outcome
 * and sends it, and cancelSampling drops it. If the 30-second limit passes first, onTimeout
 * reports a failure with ERR_TIMEOUT. The fields are reset after each send, so the next sample
 * starts from failure, no error and zero duration.
 */
package com.garvato.core.statistic;

import android.os.Looper;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.yy.mobile.statistic.StatisticManager;

public class CommonOptionSampling extends DurationStatisticDataModel {
    @Expose
    @SerializedName("dur")
    private long duration;
    @Expose
    @SerializedName("succ")
    private int success = CODE_FAILURE;
    @Expose
    @SerializedName("err_code")
    private int errorCode;

    public static final int CODE_FAILURE = 0;
    public static final int CODE_NONE = 0;
    public static final int ERR_TIMEOUT = 1002;
    public static final int SUCCESS = 1;
    public static final long TIMEOUT_MS = 30000L;

    public void startSampling() {
        // A sample that is already running is ended without being sent, so calling start twice
        // restarts the timing rather than reporting the first attempt.
        if (isRunning()) {
            onEventEnd();
        }
        this.success = CODE_FAILURE;
        this.errorCode = CODE_NONE;
        this.duration = 0;
        super.onEventBegin(TIMEOUT_MS, true);
    }

    public void finishSampling(boolean success, int errCode) {
        if (isRunning()) {
            this.success = success ? SUCCESS : CODE_FAILURE;
            this.errorCode = errCode;
            this.duration = onEventEnd();
            sendToContainer();
            // Reset after sending so that outcome values never carry over into the next sample.
            this.success = CODE_FAILURE;
            this.errorCode = CODE_NONE;
            this.duration = 0;
        }
    }

    /** Finishes a running sample as a success. */
    public void finishSampling() {
        finishSampling(true, CODE_NONE);
    }

    /**
     * Ends the event without sending anything.
     */
    public void cancelSampling() {
        onEventEnd();
    }

    @Override
    protected String getActionName() {
        return "CommonOptionSampling";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            this.duration = super.onTimeout();
            this.success = CODE_FAILURE;
            this.errorCode = ERR_TIMEOUT;
            sendToContainer();
        }
        return 0;
    }

    /**
     * Exercises the model: the second start restarts the first event, only a finish that finds the
     * event running sends, and the last start is left running while Looper.loop keeps processing
     * this thread's messages.
     */
    public static void runSampleTest() {
        Looper.getMainLooper();
        try {
            StatisticManager.getInstance().register(CommonOptionSampling.class);
            StatisticManager.getInstance().getModel(CommonOptionSampling.class).startSampling();
            StatisticManager.getInstance().getModel(CommonOptionSampling.class).startSampling();
            StatisticManager.getInstance().getModel(CommonOptionSampling.class).finishSampling(true, CODE_NONE);
            StatisticManager.getInstance().getModel(CommonOptionSampling.class).finishSampling(true, CODE_NONE);
            StatisticManager.getInstance().getModel(CommonOptionSampling.class).startSampling();
            Looper.loop();
        } catch (Exception e) {
            Log.e("AA", Log.getStackTraceString(e));
        }
    }
}
