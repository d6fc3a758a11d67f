// Stand-in for the HTTP library's com.yy.mobile.http.InterceptResult: what a request ended with, as an interceptor sees it.
package com.yy.mobile.http;

public class InterceptResult {

    public static class Result {
        public final String response;
        public final RequestError error;

        public Result(String response, RequestError error) {
            this.response = response;
            this.error = error;
        }
    }
}
