/*
 * Base result of an HTTP call: it keeps the response and copies its status code and reason.
 * Subclasses override parseResponse, call it first, and then read the body.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

public class CallRet {

    HttpResponse response;
    int statusCode;
    String statusMessage;

    public HttpResponse getResponse() {
        return response;
    }


    public CallRet() {

    }

    public CallRet(HttpResponse response) {
        parseResponse(response);
    }

    public void parseResponse(HttpResponse response) {
        this.response = response;
        this.statusCode = response.getStatusCode();
        this.statusMessage = response.getReason();
    }

    /**
     * Protected so that subclasses can set the status themselves.
     */
    protected void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    protected void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }


    /**
     * Rebuilds a raw HTTP message: the status line, one "key: value" line per header, a blank
     * line, then the body. A response must already have been parsed, since the no-argument
     * constructor leaves it null.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(1000);
        sb.append(response.getStatusLine()).append("\r\n");
        for (String key : response.getHeaders().keySet()) {
            String value = response.getHeaders().get(key);
            sb.append(key).append(": ").append(value).append("\r\n");
        }
        sb.append("\r\n");
        sb.append(response.getBodyAsString());
        return sb.toString();
    }

}
