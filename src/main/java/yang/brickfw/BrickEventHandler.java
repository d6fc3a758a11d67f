/*
 * CLASS retention keeps the mark in class files but not at run time, so getAnnotation on the field
 * returns null.
 */
package yang.brickfw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field of a brick view that the event binder fills with its IBrickEventHandler. The value is the brick type.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BrickEventHandler {
    String value();
}
