package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request method ids: the max type, the request's min type and the response's min type, which
 * become Uint32 values in WrapperMethod. The services name the three under several sets of names
 * (max/minReq/minRsp, maxType/reqMinType/rspMinType, serviceType/reqUri/rspUri, ...): in each set
 * the first is the max type, the second the request's and the third the response's min type. An
 * id left at -1 is not set.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SmartUri {
    int max() default -1;
    int minReq() default -1;
    int minRsp() default -1;

    int maxType() default -1;
    int reqMinType() default -1;
    int rspMinType() default -1;

    int req() default -1;
    int rsp() default -1;

    int reqMin() default -1;
    int rspMin() default -1;

    int reqType() default -1;
    int rspType() default -1;

    int otn() default -1;
    int oto() default -1;
    int otp() default -1;

    int serviceType() default -1;
    int serverId() default -1;
    int reqUri() default -1;
    int rspUri() default -1;
    int requestUri() default -1;
    int responseUri() default -1;

    int sid() default -1;
    int reqId() default -1;
    int rspId() default -1;
    int uid() default -1;
    int resid() default -1;

    int appId() default -1;
    int msgType() default -1;
    int msgSubType() default -1;
}
