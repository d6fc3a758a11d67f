/*
 * CLASS retention keeps the mark in class files only, out of reach of run-time reflection.
 */
package yang.brickfw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a brick view that takes the brick's extra data. The value is the brick type.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SetBrickData {
    String value();
}
