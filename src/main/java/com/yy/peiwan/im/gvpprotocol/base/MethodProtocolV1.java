/*
 * Version 1 envelope whose payload is the Method; the constructor fixes version to 1 and toJson
 * passes the whole object to JsonParser.toJson.
 */
package com.yy.peiwan.im.gvpprotocol.base;

import com.yy.common.util.DontProguardClass;
import com.yy.common.util.json.JsonParser;

/**
 * V1协议 - 直接使用 payload - method
 */
@DontProguardClass
public class MethodProtocolV1<T> extends GvpProtocol<T> {
    
    public static final String METHOD = "method";
    
    public MethodProtocolV1() {
        this.version = 1;
    }

    public T getMethod() {
        return payload;
    }

    @Override
    String toJson() {
        return JsonParser.toJson(this);
    }
    
}
