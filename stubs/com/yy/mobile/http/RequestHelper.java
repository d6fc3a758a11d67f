// Stand-in for the HTTP library's com.yy.mobile.http.RequestHelper: its callers only hold one.
package com.yy.mobile.http;

public class RequestHelper {
}
