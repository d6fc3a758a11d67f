/*
 * Static registry mapping method names to Method classes, backed by a ConcurrentHashMap so
 * registration and lookup can run from different threads.
 */
package com.yy.peiwan.im.gvpprotocol.handle;

import com.yy.common.util.StringUtils;
import com.yy.peiwan.im.gvpprotocol.base.Method;
import com.yy.peiwan.im.gvpprotocol.method.OrderFinishedMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * method方法注册中心
 */
public class MethodRegisterCenter {
    
    // Method映射表，方法名-MethodClass
    private static final Map<String, Class<? extends Method>> methodClasses = new ConcurrentHashMap<String, Class<? extends Method>>();
    
    public static final Class<? extends Method> getMethodClass(String name) {
        // ConcurrentHashMap rejects null keys, so a null name throws NullPointerException; unknown
        // names return null.
        return methodClasses.get(name);
    }
    
    public static final void register(String name, Class<? extends Method> mMethodClass) {
        if (StringUtils.isNullOrEmpty(name) || mMethodClass == null) {
            throw new IllegalArgumentException("name or methodClass should not be null");
        }
        // Re-registering a name replaces the previous class.
        methodClasses.put(name, mMethodClass);
    }
    
    public static final void registerDefaults() {
        // Maps "orderFinished" to OrderFinishedMethod.
        register(OrderFinishedMethod.NAME, OrderFinishedMethod.class);
    }
}
