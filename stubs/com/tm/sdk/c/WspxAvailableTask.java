// Stand-in for the free-data SDK's com.tm.sdk.c.WspxAvailableTask: asks the wspx host of ServerConfig whether free data is available for this client.
package com.tm.sdk.c;

import android.net.Uri;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ServerConfig;

import org.json.JSONObject;

public class WspxAvailableTask implements Runnable {
    private WspxAvailableListener listener;

    public void setListener(WspxAvailableListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String url = ServerConfig.getWspxHost() + "/wspx/available?client=" + Uri.encode(Proxy.getGeneralClientParam());
            JSONObject answer = new JSONObject(HttpExecutor.request("GET", url, null, null));
            int available = answer.getInt("available");
            long expired = answer.getLong("expired");
            if (listener != null) {
                listener.onSuccess(available, expired);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
