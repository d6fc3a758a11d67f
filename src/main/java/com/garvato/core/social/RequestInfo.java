/*
 * Holds only public fields and has no behaviour: whoever holds an instance sends it later with the
 * stored tag, params, and success and error listeners.
 */
package com.garvato.core.social;

import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;

/**
 * A prepared HTTP request of the social core, kept until the location it needs is known: its
 * address (requestTag), parameters and listeners.
 */
public class RequestInfo {
    public String requestTag;
    public RequestParams requestConfig;
    public ResponseListener<String> requestCallback;
    public ErrorListener requestListener;
}
