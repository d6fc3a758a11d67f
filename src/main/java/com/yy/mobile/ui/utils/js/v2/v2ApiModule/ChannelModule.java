/*
 * Exposes one JavaScript-callable method, switchVoice, under the module name "channel". callMethod
 * routes that name to switchVoiceMethod, which reads an enable flag from a JSON parameter and
 * passes the resulting boolean to IMediaCore's setVoiceSwitch. Each instance registers itself with
 * ICoreManagerBase when it is constructed and removes itself in onUnregister, so those two calls
 * bracket its lifetime.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;
import android.text.TextUtils;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.media.IMediaCore;

import org.json.JSONObject;

public class ChannelModule implements IApiModule {
    private final String Tag = "ChannelModule";
    public static final String CHANNEL_MODULE_NAME = "channel";


    @Override
    public String getModuleName() {
        return CHANNEL_MODULE_NAME;
    }

    /**
     * Always returns null, so switchVoiceMethod receives a null Context; it does not read it.
     */
    private Context getContext() {
        return null;
    }

    @Override
    public void onUnregister() {
        // Undoes the addClient registration that both constructors make; call it once, when the
        // module is discarded.
        ICoreManagerBase.removeClient(this);
    }

    /**
     * Any method name other than switchVoice gets an empty string rather than an error, and the
     * callback is not called.
     */
    public String callMethod(String methodName, final String param, final JsCallback jsCallback) {
        if ("switchVoice".equals(methodName)) {
            return switchVoiceMethod.invoke(param, jsCallback, getContext());
        }
        return "";
    }

    private IApiModule.IApiMethod switchVoiceMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "switchVoice";
        }

        @Override
        public String invoke(final String param, final IApiModule.JsCallback callback, Context context) {
            if (!Logger2.isDebugOff()) {
                Logger2.debug(Tag, "switchVoice param = " + param);
            }

            if (param != null) {
                try {
                    JSONObject jsonObj = new JSONObject(param);
                    // optString returns an empty string when the key is missing, which leads to
                    // the "param error" answer.
                    String enable = jsonObj.optString("enable");
                    if (!TextUtils.isEmpty(enable)) {
                        // Only the exact text "0" turns voice off. Any other non-empty value turns
                        // it on, so "1" gives true, and so does "false".
                        boolean status = !enable.equals("0");
                        ICoreManagerBase.getCore(IMediaCore.class).setVoiceSwitch(status);
                        return JsonUtils.escape("ok");
                    } else {
                        return JsonUtils.escape("param error");
                    }
                } catch (Exception e) {
                    Logger2.error(this, "switchVoice error=" + e);
                }
            } else {
                // A null param is the only path that answers through the callback. Success, param
                // errors and parse failures answer only through the return value.
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtils.escape("error") + "'");
                }
            }

            // Reached after a JSON parse exception or a null param, so both cases return the
            // escaped "error" string.
            return JsonUtils.escape("error");
        }
    };

    /**
     * Keeps the caller's IDataCallback and registers with ICoreManagerBase. The no-argument form
     * below also registers but leaves dataCallback null.
     */
    public ChannelModule(IDataCallback callback) {
        dataCallback = callback;
        ICoreManagerBase.addClient(this);
    }

    public ChannelModule() {
        ICoreManagerBase.addClient(this);
    }


    /**
     * Contract a host can supply through the one-argument constructor: messages, messages with a
     * JS callback, key/value pairs, and queries that return a string.
     */
    public static interface IDataCallback {

        void onMessage(String params);

        void onMessageWithCallback(String params, JsCallback callId);

        void onPairMessage(String key, String args);

        String onQuery(String args);

    }

    private IDataCallback dataCallback;

}
