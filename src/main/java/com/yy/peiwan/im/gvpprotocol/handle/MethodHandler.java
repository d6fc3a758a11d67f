/*
 * Contract for parsing a GVP protocol string into a Method subtype; the result may be null.
 */
package com.yy.peiwan.im.gvpprotocol.handle;

import android.support.annotation.Nullable;

import com.yy.peiwan.im.gvpprotocol.base.Method;

/**
 * 解析自定义GVP对象 - Method
 */
public interface MethodHandler {
    @Nullable
    <T extends Method> T parseMethod(String protocol);
}
