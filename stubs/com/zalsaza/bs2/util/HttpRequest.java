// Stand-in for the BS2 SDK's com.zalsaza.bs2.util.HttpRequest: builds the head of a raw HTTP/1.1 request (request line with query, then headers) for a socket.
package com.zalsaza.bs2.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private String method = "GET";
    private String path = "/";
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void reset() {
        method = "GET";
        path = "/";
        params.clear();
        headers.clear();
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPath(String path) {
        this.path = path == null ? "/" : path.startsWith("/") ? path : "/" + path;
    }

    public void setFileName(String fileName) {
        setPath(fileName);
    }

    /** A query parameter; an empty value writes the name alone, as in "?uploads". */
    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append(' ').append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(encode(e.getKey()));
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append('=').append(encode(e.getValue()));
            }
            sep = '&';
        }
        sb.append(" HTTP/1.1\r\n");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        if (!headers.containsKey("Content-Length") && ("POST".equals(method) || "PUT".equals(method))) {
            sb.append("Content-Length: 0\r\n");
        }
        sb.append("\r\n");
        return sb.toString();
    }
}
