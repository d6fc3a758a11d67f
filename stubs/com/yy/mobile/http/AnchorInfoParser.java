// Stand-in for the HTTP library's com.yy.mobile.http.AnchorInfoParser: checks that an anchor-info answer carries its data field.
package com.yy.mobile.http;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorInfoParser extends JsonResponseParser {

    @Override
    protected void check(JSONObject json) throws JSONException {
        json.get("data");
    }
}
