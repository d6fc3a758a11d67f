// Stand-in for the free-data SDK's com.tm.sdk.http.ConfigRequest: posts the client's config parameters to the order host.
package com.tm.sdk.http;

import com.tm.sdk.c.HttpExecutor;
import com.tm.sdk.utils.ServerConfig;

public class ConfigRequest implements Runnable {
    private final String data;
    private ConfigCallback callback;

    public interface ConfigCallback {
        void onSuccess();

        void onRetry();
    }

    public ConfigRequest(String data) {
        this.data = data;
    }

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpExecutor.request("POST", ServerConfig.getPmsHost() + "/pms/is/app/config", data,
                    "application/json; charset=utf-8");
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onRetry();
            }
        }
    }
}
