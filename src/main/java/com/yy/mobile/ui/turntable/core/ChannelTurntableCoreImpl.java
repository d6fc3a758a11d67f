/*
 * Holds at most one waiting callback together with its response id, and setResponseCallback
 * replaces any earlier one. sendCommand logs the command, then takes and clears the waiting
 * callback under the lock. It calls that callback outside the lock with a failure result.
 */
package com.yy.mobile.ui.turntable.core;

import com.garvato.core.AbstractBaseCore;
import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.Map;

/**
 * The turntable web page's commands. The page registers the callback that waits for a command's
 * answer under the answer's response id (DataModule does so just before it sends the command),
 * then sends the command. The tree holds no message that carries a turntable command to its
 * server (neither its service type nor its layout), so nothing goes out: the callback waiting for
 * the command is told at once that it failed, as the web bridge tells a page of a call it could
 * not serve (ResultData code -1). A response id the page unregisters drops its waiting callback.
 */
public class ChannelTurntableCoreImpl extends AbstractBaseCore implements IChannelTurntableCore {

    private static final String TAG = "ChannelTurntableCoreImpl";

    /**
     * Both fields change together, always under this object's lock.
     */
    private String waitingResponseId;
    private IApiModule.JsCallback waitingCallback;

    @Override
    public synchronized void setResponseCallback(String responseId, IApiModule.JsCallback callback) {
        waitingResponseId = responseId;
        waitingCallback = callback;
    }

    @Override
    public void sendCommand(String onlyKey, int platform, int requestId, Map<String, String> extend) {
        Logger2.info(TAG, "turntable command " + onlyKey + " platform " + platform + " request " + requestId
                + " " + extend + " not sent: no message carries it to the turntable server");
        IApiModule.JsCallback callback;
        // Taking and clearing in one step means each registered callback is answered at most once,
        // even if sendCommand runs twice.
        synchronized (this) {
            callback = waitingCallback;
            waitingResponseId = null;
            waitingCallback = null;
        }
        if (callback != null) {
            // The JSON of a result with code -1 is passed wrapped in single quotes.
            callback.call("'" + JsonUtils.toJson(new ResultData(-1)) + "'");
        }
    }

    @Override
    public synchronized void unRegisterAllCommand(String responseId) {
        // Only a matching id drops the callback. After setResponseCallback("a", cb),
        // unRegisterAllCommand("b") keeps cb and unRegisterAllCommand("a") clears it; a null id
        // clears nothing.
        if (responseId != null && responseId.equals(waitingResponseId)) {
            waitingResponseId = null;
            waitingCallback = null;
        }
    }
}
