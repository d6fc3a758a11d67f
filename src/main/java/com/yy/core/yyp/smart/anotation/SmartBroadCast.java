/*
 * Runtime-retained method annotation marking a broadcast handler. WrapperMethod copies uriMax into
 * max and uriMin into minRsp.
 */
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SmartBroadCast {
    int uriMax();

    int uriMin();
}
