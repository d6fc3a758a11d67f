// Stand-in for the HTTP library's com.yy.mobile.http.DefaultRetryPolicy: the retry policy requests get unless told otherwise.
package com.yy.mobile.http;

public class DefaultRetryPolicy extends RetryPolicy {
    public DefaultRetryPolicy() {
        super();
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
