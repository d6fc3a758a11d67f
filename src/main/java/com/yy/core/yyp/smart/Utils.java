package com.yy.core.yyp.smart;

import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartMap;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers of SmartFlyper: they check a service interface and read its methods'
 * annotations and generic types.
 */
final class Utils {

    private Utils() {
    }

    /** A service must be an interface of its own: no parent interfaces. */
    static <T> void validateServiceInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /** The max type, request min type and response min type the annotation sets (-1 where it sets none). */
    static int[] uriIds(SmartUri u) {
        int[][] sets = {
                {u.max(), u.minReq(), u.minRsp()},
                {u.maxType(), u.reqMinType(), u.rspMinType()},
                {u.max(), u.req(), u.rsp()},
                {u.max(), u.reqMin(), u.rspMin()},
                {u.maxType(), u.reqType(), u.rspType()},
                {u.otn(), u.oto(), u.otp()},
                {u.serviceType(), u.reqUri(), u.rspUri()},
                {u.serverId(), u.reqUri(), u.rspUri()},
                {u.serviceType(), u.requestUri(), u.responseUri()},
                {u.sid(), u.reqId(), u.rspId()},
                {u.sid(), u.uid(), u.resid()},
                {u.appId(), u.msgType(), u.msgSubType()},
        };
        for (int[] set : sets) {
            if (set[0] >= 0 && set[1] >= 0 && set[2] >= 0) {
                return set;
            }
        }
        return new int[]{u.max(), u.minReq(), u.minRsp()};
    }

    /**
     * The T of the method's SmartObserverResult&lt;T&gt; parameter (a broadcast method's only
     * parameter); null when it has none or T is not a class.
     */
    static Class getObserverResultType(Method method) {
        for (Type type : method.getGenericParameterTypes()) {
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                if (p.getRawType() instanceof Class
                        && SmartObserverResult.class.isAssignableFrom((Class<?>) p.getRawType())) {
                    Type arg = p.getActualTypeArguments()[0];
                    return arg instanceof Class ? (Class) arg : null;
                }
            }
        }
        return null;
    }

    /** The type arguments of the method's return type (the T of Observable&lt;T&gt;); null when it has none. */
    static Type[] getObservableTypeArguments(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            return args.length > 0 ? args : null;
        }
        return null;
    }

    /**
     * One entry a parameter: its SmartParam (with the field name), SmartMap or SmartJson
     * annotation. A parameter without one of them is an error.
     */
    static ParamEntity[] parseParams(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        ParamEntity[] params = new ParamEntity[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof SmartParam) {
                    params[i] = new ParamEntity(a, paramName((SmartParam) a));
                } else if (a instanceof SmartMap || a instanceof SmartJson) {
                    params[i] = new ParamEntity(a, null);
                }
            }
            if (params[i] == null) {
                throw new IllegalArgumentException("parameter " + i + " of " + method.getName()
                        + " needs @SmartParam, @SmartMap or @SmartJson");
            }
        }
        return params;
    }

    private static String paramName(SmartParam p) {
        if (p.value().length() > 0) {
            return p.value();
        }
        return p.name().length() > 0 ? p.name() : p.otm();
    }
}
