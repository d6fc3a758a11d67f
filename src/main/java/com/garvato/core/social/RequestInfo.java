package com.garvato.core.social;

public class RequestInfo {
    public ResponseListener<String > requestCallback;
    public String requestConfig;
    public ErrorListener requestListener;
    public String requestTag;
}
