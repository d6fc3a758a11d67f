/*
 * CLASS retention keeps the mark in class files only, so it cannot be read by reflection at run
 * time.
 */
package yang.brickfw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the holder class that wraps the view of the given brick type. The value is the brick type.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BrickHolder {
    String value();
}
