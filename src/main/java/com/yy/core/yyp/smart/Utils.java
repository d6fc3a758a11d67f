/*
 * Static reflection helpers. validateServiceInterface and parseParams reject declarations they
 * cannot use with IllegalArgumentException, while the two type readers return null when the
 * generic information is absent.
 */
package com.yy.core.yyp.smart;

import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartMap;
import com.yy.core.yyp.smart.anotation.SmartParam;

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
        // getInterfaces lists only the directly extended interfaces, which is enough to reject any
        // parent at all.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /**
     * The T of the method's SmartObserverResult&lt;T&gt; parameter (a broadcast method's only
     * parameter); null when it has none or T is not a class.
     */
    static Class getObserverResultType(Method method) {
        // Parameters are scanned in order, and the first one whose raw type is SmartObserverResult
        // or a subtype decides the result.
        for (Type type : method.getGenericParameterTypes()) {
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                if (p.getRawType() instanceof Class
                        && SmartObserverResult.class.isAssignableFrom((Class<?>) p.getRawType())) {
                    Type arg = p.getActualTypeArguments()[0];
                    // For example, SmartObserverResult<String> gives String.class, but
                    // SmartObserverResult<List<String>> or a wildcard gives null, because those
                    // type arguments are not Class objects.
                    return arg instanceof Class ? (Class) arg : null;
                }
            }
        }
        return null;
    }

    /** The type arguments of the method's return type (the T of Observable&lt;T&gt;); null when it has none. */
    static Type[] getObservableTypeArguments(Method method) {
        Type type = method.getGenericReturnType();
        // The return type is not checked to be an Observable; any parameterized type qualifies,
        // and a raw type gives null.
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
            // If a parameter carries several of these annotations, the last one in the array
            // decides its entry.
            for (Annotation a : annotations[i]) {
                if (a instanceof SmartParam) {
                    params[i] = new ParamEntity(a, ((SmartParam) a).value());
                } else if (a instanceof SmartMap || a instanceof SmartJson) {
                    params[i] = new ParamEntity(a, null);
                }
            }
            // The index in the message counts from 0, so the second parameter is reported as
            // parameter 1.
            if (params[i] == null) {
                throw new IllegalArgumentException("parameter " + i + " of " + method.getName()
                        + " needs @SmartParam, @SmartMap or @SmartJson");
            }
        }
        return params;
    }
}
