/*
 * A brick view reports an event by calling handleBrickEvent with an int event type and any
 * arguments.
 */
package yang.brickfw;

/**
 * Takes the events a brick view raises. The event binder sets one on each view's
 * {@link BrickEventHandler} field.
 */
public interface IBrickEventHandler {
    void handleBrickEvent(int eventType, Object... args);
}
