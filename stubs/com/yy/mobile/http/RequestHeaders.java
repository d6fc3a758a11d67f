// Stand-in for the HTTP library's com.yy.mobile.http.RequestHeaders: extra HTTP headers that params add to a request.
package com.yy.mobile.http;

import java.util.LinkedHashMap;

public class RequestHeaders extends LinkedHashMap<String, String> {
}
