// Stand-in for the free-data SDK's com.tm.sdk.http.QueryRequest: fetches the real-time traffic of this client from the order host.
package com.tm.sdk.http;

import android.net.Uri;

import com.tm.sdk.c.HttpExecutor;
import com.tm.sdk.proxy.Proxy;

public class QueryRequest implements Runnable {
    private QueryCallback callback;

    public interface QueryCallback {
        void onSuccess(String data);

        void onFailure();
    }

    public void setCallback(QueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String data = HttpExecutor.request("GET",
                    Proxy.getRealTimeTrafficURL() + "?client=" + Uri.encode(Proxy.getGeneralClientParam()), null, null);
            if (callback != null) {
                callback.onSuccess(data);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
