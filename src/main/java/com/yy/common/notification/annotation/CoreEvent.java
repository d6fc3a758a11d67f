package com.yy.common.notification.annotation;

import com.yy.common.notification.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an observer's method that NotificationCenter calls when the notify interface's method of
 * the same name and parameters is called. The callers name the interface and the thread under
 * several element names: the first one set counts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {

    Class<?> coreClientClass() default Void.class;

    Class<?> value() default Void.class;

    Class<?> clientClass() default Void.class;

    Class<?> p() default Void.class;

    Class<?> observerClass() default Void.class;

    Class<?> notifyClass() default Void.class;

    Class<?> coreClientCls() default Void.class;

    Class<?> coreClientInterface() default Void.class;

    Class<?> observer() default Void.class;

    Class<?> source() default Void.class;

    Class<?> library() default Void.class;

    Class<?> client() default Void.class;

    ThreadMode threadMode() default ThreadMode.Posting;

    ThreadMode q() default ThreadMode.Posting;

    ThreadMode thread() default ThreadMode.Posting;

    ThreadMode sync() default ThreadMode.Posting;
}
