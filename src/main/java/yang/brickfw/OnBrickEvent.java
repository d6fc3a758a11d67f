/*
 * CLASS retention keeps both values in class files but not for run-time reflection. A method is
 * picked by the pair of brick type and event type, so one handler can take several kinds of event
 * for each brick type.
 */
package yang.brickfw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of an event handler (the object given to BrickRecyclerView.setEventHandler)
 * that receives the events of the given type from the bricks of type value. The handler's
 * AbstractBrickEventBinder makes the calls.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnBrickEvent {
    String value();

    int eventType();
}
