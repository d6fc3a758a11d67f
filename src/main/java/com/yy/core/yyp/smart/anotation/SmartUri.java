/*
 * Runtime-retained method annotation giving a request's protocol types. WrapperMethod copies max,
 * minReq and minRsp into Uint32 fields.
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
public @interface SmartUri {
    int max();
    int minReq();
    int minRsp();
}
