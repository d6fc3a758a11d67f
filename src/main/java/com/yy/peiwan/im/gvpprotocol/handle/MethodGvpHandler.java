/*
 * Singleton entry point that turns GVP JSON into Method objects and creates empty Method instances
 * by name. Both paths look the name up in MethodRegisterCenter, whose defaults the private
 * constructor registers, so those defaults are in place once getInstance has returned.
 * GvpProtocolFactory reaches every lookup through getInstance, which keeps that order.
 */
package com.yy.peiwan.im.gvpprotocol.handle;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.peiwan.im.gvpprotocol.base.Method;
import com.yy.peiwan.im.gvpprotocol.base.MethodProtocolV1;
import com.yy.peiwan.im.gvpprotocol.base.Params;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 处理payload下method-GVP协议的统一入口。
 */
public class MethodGvpHandler extends BaseGvpHandler<MethodProtocolV1> implements MethodHandler {

    private static MethodGvpHandler instance;

    /**
     * lazy一把
     */
    public static synchronized MethodGvpHandler getInstance() {
        // Synchronized lazy creation, so concurrent first calls still build a single instance.
        if (instance == null) {
            instance = new MethodGvpHandler();
        }
        return instance;
    }

    private MethodGvpHandler() {
        // Only version 1 is registered in the protocol table.
        registerProtocol(1, MethodProtocolV1.class);
        MethodRegisterCenter.registerDefaults();
    }

    /**
     * 创建method对象
     */
    public final Method newMethod(String methodName) {
        // Unknown names return null; the class needs an accessible no-arg constructor, otherwise
        // the reflective failure is logged and null is returned.
        Class<? extends Method> mMethodClass = MethodRegisterCenter.getMethodClass(methodName);
        if (mMethodClass != null) {
            try {
                return mMethodClass.newInstance();
            } catch (InstantiationException e) {
                MLog.error(this, "newMethod error", e);
            } catch (IllegalAccessException e) {
                MLog.error(this, "newMethod error", e);
            }
        }
        return null;
    }


    /**
     * 解析Method对象
     */
    @Override
    @Nullable
    public Method parseMethod(String protocol) {
        Method method = null;
        if (!StringUtils.isNullOrEmpty(protocol)) {
            try {
                // The JSON must be an object whose payload object holds a method string and a
                // params object; non-object JSON or a missing payload or method throws and is
                // caught below, returning null.
                JsonElement json = (new com.google.gson.JsonParser()).parse(protocol);
                JsonObject body = json.getAsJsonObject();
                JsonObject payload = body.getAsJsonObject("payload");
                String method_name = payload.get("method").getAsString();
                // 根据方法名获取映射的Method类
                Class<? extends Method> mMethodClass = MethodRegisterCenter.getMethodClass(method_name);
                if (mMethodClass == null) {
                    MLog.warn(this, "parseMethod can't find method: %s", method_name);
                } else {
                    // 获取泛型参数对象
                    JsonObject params = payload.getAsJsonObject("params");
                    // For OrderFinishedMethod the generic superclass is
                    // Method<OrderFinishedMethodParams>, so types[0] is OrderFinishedMethodParams;
                    // a class whose direct superclass has no type arguments is logged and yields
                    // null.
                    Type superClass = mMethodClass.getGenericSuperclass();
                    // Method Class的第一个类型参数即params泛型对象的指定类型
                    if (superClass instanceof ParameterizedType) {
                        Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
                        MLog.info(this, types[0].toString());
                        Params paramsObj = JsonParser.gson.fromJson(params, types[0]);
                        // The Method itself is built from the whole body, then params are attached
                        // separately with the resolved type.
                        method = JsonParser.gson.fromJson(body, mMethodClass);
                        method.setParams(paramsObj);
                        MLog.info(this, "parseMethod new instance with method:%s", method_name);
                    } else {
                        MLog.warn(this, "%s is not ParameterizedType", superClass);
                    }
                }
            } catch (Exception e) {
                // Any parse or mapping failure is logged together with the input and yields null.
                MLog.error(this, "parseMethod error json:%s", e, protocol);
            }
        }
        return method;
    }
    
}
