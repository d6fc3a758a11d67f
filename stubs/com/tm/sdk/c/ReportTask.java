// Stand-in for the free-data SDK's com.tm.sdk.c.ReportTask: posts one report as JSON to the report host of ServerConfig.
package com.tm.sdk.c;

import com.tm.sdk.utils.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask implements Runnable {
    private final int companyType;
    private final int type;
    private final String url;
    private final String json;
    private ReportListener listener;

    /** url is the report address when it is an http one; otherwise it is sent as the token. */
    public ReportTask(int companyType, int type, String url, String json) {
        this.companyType = companyType;
        this.type = type;
        this.url = url;
        this.json = json;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean toUrl = url != null && url.startsWith("http");
        try {
            JSONObject body = new JSONObject();
            body.put("companyType", companyType);
            body.put("type", type);
            body.put("data", json);
            if (!toUrl) {
                body.put("token", url);
            }
            HttpExecutor.request("POST", toUrl ? url : ServerConfig.getReportHost() + "/report", body.toString(),
                    "application/json; charset=utf-8");
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
