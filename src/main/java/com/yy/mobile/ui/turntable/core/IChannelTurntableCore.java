/*
 * Contract for turntable web commands: register the callback awaiting a response id, send a
 * command, and drop callbacks by response id.
 */
package com.yy.mobile.ui.turntable.core;

import com.garvato.core.IBaseCore;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.Map;

/**
 * Sends the turntable web page's commands to the server and hands the answers back to the page.
 */
public interface IChannelTurntableCore extends IBaseCore {

    void setResponseCallback(String responseId, IApiModule.JsCallback callback);

    void sendCommand(String onlyKey, int platform, int requestId, Map<String, String> extend);

    void unRegisterAllCommand(String responseId);
}
