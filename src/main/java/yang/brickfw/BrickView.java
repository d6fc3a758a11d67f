/*
 * CLASS retention keeps the mark in class files only, so run-time reflection cannot read it.
 */
package yang.brickfw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the view class that shows the bricks of the given type. The value is the brick type.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BrickView {
    String value();
}
