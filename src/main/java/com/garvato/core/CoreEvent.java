/*
 * Kept at runtime and allowed only on methods, so the core manager can find it by reflection when
 * a client is added. value names the client interface whose notifications the marked method
 * receives.
 */
package com.garvato.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object as a receiver of the notifications that cores send to the
 * client interface given in value: CoreManager.notifyClients(value, methodName, args...) calls every
 * registered method of that name whose parameters take the arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {
    Class<? extends ICoreClient> value();
}
