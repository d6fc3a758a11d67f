/*
 * Base for handlers that keep a version-to-protocol-class registry in a SparseArray.
 */
package com.yy.peiwan.im.gvpprotocol.handle;

import android.util.SparseArray;

import com.yy.peiwan.im.gvpprotocol.base.GvpProtocol;

/**
 * 通用GVP-IM处理器
 */
public abstract class BaseGvpHandler<T extends GvpProtocol> implements GvpHandler {
    
    protected SparseArray<Class<T>> protocolClasses = new SparseArray<Class<T>>();

    /**
     * 注册版本及对应的协议类
     */
    protected void registerProtocol(int version, Class<T>protoClass) {
        // Negative versions and null classes are ignored silently; registering an existing version
        // replaces its class.
        if (version >= 0 && protoClass != null) {
            protocolClasses.put(version, protoClass);
        }
    }
    
    protected boolean hasProtocol(int version) {
        // indexOfKey is negative when the version is absent.
        return protocolClasses.indexOfKey(version) >= 0;
    }


}
