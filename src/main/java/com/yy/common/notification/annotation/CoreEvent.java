/*
 * Runtime annotation read by NotificationCenter through reflection: value names the notify
 * interface, and threadMode names the delivering thread.
 */
package com.yy.common.notification.annotation;

import com.yy.common.notification.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an observer's method that NotificationCenter calls when the notify interface's method of
 * the same name and parameters is called: value names the interface, threadMode the thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {

    /**
     * Void.class means no interface given; NotificationCenter then logs a warning and ignores the
     * method.
     */
    Class<?> value() default Void.class;

    ThreadMode threadMode() default ThreadMode.Posting;
}
