// Stand-in for the HTTP library's com.yy.mobile.http.DefaultRequestParam: request fields and parts kept in insertion order.
package com.yy.mobile.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultRequestParam implements RequestParam {
    private final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, FileWrapper> fileParams = Collections.synchronizedMap(new LinkedHashMap<String, FileWrapper>());
    private final Map<String, ByteParam> byteParams = Collections.synchronizedMap(new LinkedHashMap<String, ByteParam>());

    @Override
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    @Override
    public void put(String key, FileWrapper file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    @Override
    public void putFileParam(String key, FileParam file) {
        put(key, file);
    }

    @Override
    public void putByteParam(String key, ByteParam bytes) {
        if (key != null && bytes != null) {
            byteParams.put(key, bytes);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    @Override
    public Map<String, ByteParam> getByteParams() {
        return byteParams;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
