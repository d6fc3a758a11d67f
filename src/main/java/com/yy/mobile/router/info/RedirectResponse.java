/*
 * Gson model of the redirect reply; cmd is read from the nested data object.
 */
package com.yy.mobile.router.info;

import com.google.gson.annotations.SerializedName;
import com.garvato.core.BaseNetResponse;

public class RedirectResponse extends BaseNetResponse<RedirectResponse.Data> {
    class Data {
        @SerializedName("cmd")
        private String cmd;
    }

    public String getCmd() {
        // Returns null when the reply carried no data object.
        return data == null ? null : data.cmd;
    }
}
