package com.garvato.core.social;

import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;

public class RequestInfo {
    public ResponseListener<String > requestCallback;
    public String requestConfig;
    public ErrorListener requestListener;
    public String requestTag;
}
