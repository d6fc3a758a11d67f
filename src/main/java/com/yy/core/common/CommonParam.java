/*
 * Values are stored as strings: the typed put and putX methods all funnel into put(String,
 * String), which turns null into an empty value. Putting a key again replaces its value but keeps
 * its first position, so putting uid later changes the value still written third. Every output
 * method (toParamString, build, toString and the rest) returns the same toQueryString text, built
 * fresh on each call. The constructor reads the version and uid at once, so the app context and
 * AuthCore must be ready before the first instance.
 */
package com.yy.core.common;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.auth.AuthCore;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request to the web server, kept in the order they are put and written
 * as an URL-encoded query "a=1&b=2" to append to an address. Each starts with the parameters
 * every request carries: the platform (pf 2), the app's version and the user's uid.
 */
public class CommonParam {

    private final Map<String, String> params = new LinkedHashMap<>();

    public CommonParam() {
        put("pf", 2);
        put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
        put("uid", AuthCore.getInstance().getUid());
    }

    public static CommonParam newInstance() {
        return new CommonParam();
    }

    /**
     * Example: put("name", null) and then toQueryString writes name= with nothing after it.
     */
    public CommonParam put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public CommonParam put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public CommonParam put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public CommonParam putString(String key, String value) {
        return put(key, value);
    }

    public CommonParam putInt(String key, int value) {
        return put(key, value);
    }

    public CommonParam putLong(String key, long value) {
        return put(key, value);
    }

    public CommonParam putDouble(String key, double value) {
        return put(key, String.valueOf(value));
    }

    /** The array as its JSON text, e.g. [1,2]. */
    public CommonParam putJsonArray(String key, JSONArray value) {
        return put(key, value == null ? "[]" : value.toString());
    }

    /**
     * Keys and values are UTF-8 URL-encoded one by one; e.g. key q with value "a b&c" becomes
     * q=a+b%26c, so a value cannot break the '&' and '=' structure.
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public String toParamString() {
        return toQueryString();
    }

    public String toQuery() {
        return toQueryString();
    }

    public String toUrlParams() {
        return toQueryString();
    }

    public String getUrlParams() {
        return toQueryString();
    }

    public String build() {
        return toQueryString();
    }

    public String buildParams() {
        return toQueryString();
    }

    /**
     * UTF-8 is always supported by Java, so the catch that returns s unencoded is not reached in
     * practice.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
