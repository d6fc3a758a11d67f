// Stand-in for the free-data SDK's com.tm.sdk.c.PrivilegeCheckTask: asks the order host of ServerConfig for the client's privilege token.
package com.tm.sdk.c;

import android.net.Uri;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ServerConfig;

import org.json.JSONObject;

public class PrivilegeCheckTask implements Runnable {
    private PrivilegeCheckListener listener;

    public void setListener(PrivilegeCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String url = ServerConfig.getPmsHost() + "/pms/is/app/checkPrivilege?client="
                    + Uri.encode(Proxy.getGeneralClientParam());
            String token = new JSONObject(HttpExecutor.request("GET", url, null, null)).getString("token");
            if (listener != null) {
                listener.onSuccess(token);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
