/*
 * Turns a reflected interface method into a descriptor of its protocol call. The Builder reads the
 * method's annotations for the max and min request/response types, checks the method's signature,
 * parses its parameters and passes everything to the WrapperMethod constructor. Two shapes are
 * accepted. A request method must return Observable<T>. A broadcast method must return String, and
 * the T of its observer-result parameter is checked instead. In both cases T must be String or a
 * BaseEntity subtype. The constructor never sets smartObserverResult.
 */
package com.yy.core.yyp.smart;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartBroadCast;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.lang.annotation.Annotation;
import java.lang.annotation.AnnotationFormatError;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

public class WrapperMethod {
    //--------------- proto要包装的内容 start-------------------------
    Uint32 max = new Uint32(0);
    Uint32 minReq = new Uint32(0);
    Uint32 minRsp = new Uint32(0);
    ParamEntity[] params;
    /**
     * Element type T of an Observable<T> return. It stays null for broadcast methods, because the
     * Builder leaves typeParams unset on that path.
     */
    Class returnTypeParams;
    boolean isSmartBroadcast;
    SmartObserverResult smartObserverResult;
    /**
     * For broadcast methods this holds the T found by Utils.getObserverResultType, and otherwise
     * null.
     */
    Class paramsTypes;

    //--------------- proto要包装的内容 end-------------------------
    public WrapperMethod(Builder builder) {
        this.max = builder.max;
        this.minReq = builder.minReq;
        this.minRsp = builder.minRsp;
        this.params = builder.params;
        // Only the first type argument is kept, so a method returning Observable<String> yields
        // String.class here.
        if (builder.typeParams != null && builder.typeParams.length > 0) {
            returnTypeParams = (Class) builder.typeParams[0];
        }

        isSmartBroadcast = builder.smartBroadcast;
        paramsTypes = builder.paramsType;
    }


    @Override
    public String toString() {
        return "WrapperMethod{" +
                "max=" + max +
                ", min_req=" + minReq +
                ", min_rsp=" + minRsp +
                ", params=" + Arrays.toString(params) +
                ", returnTypeParams=" + returnTypeParams +
                ", isSmartBroadcast=" + isSmartBroadcast +
                ", smartObserverResult=" + smartObserverResult +
                ", paramsTypes=" + paramsTypes +
                '}';
    }

    static final class Builder {
        Uint32 max;
        Uint32 minReq;
        Uint32 minRsp;
        ParamEntity[] params;
        Type[] typeParams;
        boolean smartBroadcast;
        Class paramsType;

        Method method;

        public Builder(Method method) {

            this.method = method;
        }

        /**
         * Annotations are applied first so that smartBroadcast is known before the return-type
         * check picks a branch. Parameters are parsed last, after both checks have passed.
         */
        public WrapperMethod build() {
            //解析 Annotation
            Annotation[] annotations = method.getAnnotations();
            for (Annotation a : annotations) {
                applyAnnotation(a);
            }

            //processMethodReturnType;
            if (smartBroadcast) {
                // For a broadcast the payload type comes from the observer-result parameter rather
                // than the return type. It must be String or a BaseEntity subclass.
                paramsType = Utils.getObserverResultType(method);
                if (paramsType == null || paramsType.equals(String.class)
                        || BaseEntity.class.isAssignableFrom(paramsType)) {

                } else {
                    throw new IllegalArgumentException("参数必须是SmartObservelResult<T>,T is String or BaseEntity类型");
                }

                // The declared return type must be exactly String; a subclass or Object does not
                // pass.
                if (!String.class.equals(method.getReturnType())) {
                    throw new IllegalArgumentException("must be return String!");
                }

            } else {
                //返回类型
                typeParams = Utils.getObservableTypeArguments(method);
                if (typeParams == null) {
                    throw new IllegalArgumentException("方法返回类型必须是Observable<T>,T is String or BaseEntity");
                }
                // The cast expects the first type argument to be a plain class, so a parameterised
                // T such as List<X> throws ClassCastException here instead of reaching the check
                // below.
                Class aClass = (Class) typeParams[0];
                if (aClass.equals(String.class)
                        || BaseEntity.class.isAssignableFrom(aClass)
                        ) {

                } else {
                    throw new IllegalArgumentException("方法返回类型必须是Observable<T>,T is String or BaseEntity");
                }
            }


            //process methodArgs
            params = Utils.parseParams(method);
            return new WrapperMethod(this);
        }

        private void applyAnnotation(Annotation annotation) {
            if (annotation instanceof SmartUri) {
                SmartUri smartUri = (SmartUri) annotation;
                max = new Uint32(smartUri.max());
                minReq = new Uint32(smartUri.minReq());
                minRsp = new Uint32(smartUri.minRsp());
            } else if (annotation instanceof SmartBroadCast) {
                SmartBroadCast broadCast = (SmartBroadCast) annotation;
                max = new Uint32(broadCast.uriMax());
                // A broadcast carries a single min type, stored as minRsp. minReq is not touched.
                minRsp = new Uint32(broadCast.uriMin());
                smartBroadcast = true;
            } else {
                // Every annotation on the method must be SmartUri or SmartBroadCast. Any other
                // annotation aborts build, even when it sits next to a valid one.
                throw new AnnotationFormatError("没有加入SmartUri or SmartBroadCast注解");
            }
        }
    }
}
