// Stand-in for the YY annotation library's com.yy.android.annotation.inject.BusEvent: marks a method that handles one event type of the bus; the class's onEventHandle hands each event to it.
package com.yy.android.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {
}
