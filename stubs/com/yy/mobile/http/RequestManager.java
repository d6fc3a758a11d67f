// Stand-in for the HTTP library's com.yy.mobile.http.RequestManager: the one request manager that HttpManager.getInstance() also returns.
package com.yy.mobile.http;

public class RequestManager extends HttpManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager instance() {
        return INSTANCE;
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }
}
