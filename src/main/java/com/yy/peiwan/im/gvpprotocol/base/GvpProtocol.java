/*
 * Abstract envelope for GVP messages: an int version plus a typed payload, serialized to JSON by
 * each subclass's toJson.
 */
package com.yy.peiwan.im.gvpprotocol.base;

import com.yy.common.util.DontProguardClass;

/**
 * version -> payload
 *            - method
 *                 - params
 */
@DontProguardClass
public abstract class GvpProtocol<T> {
     
    public static final String VERSION = "version";
    public static final String PAYLOAD = "payload";
    
    private static final String PROTOCOL_TAG = "gvp";
    
    public int version;
    public T payload;
    public int getVersion() {
        return version;
    }
    
    
    
    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract String toJson();
    
    
}
