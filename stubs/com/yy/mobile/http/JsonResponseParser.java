// Stand-in for the HTTP library's com.yy.mobile.http.JsonResponseParser: checks that an answer is a JSON object before it is delivered.
package com.yy.mobile.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

    public String parse(String response) throws RequestError {
        try {
            check(new JSONObject(response));
        } catch (JSONException e) {
            throw new RequestError(e);
        }
        return response;
    }

    protected void check(JSONObject json) throws JSONException {
    }
}
