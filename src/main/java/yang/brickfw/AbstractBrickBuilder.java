/*
 * Factory for one brick type's holders; BrickFactory.createHolder calls create with the parent
 * view's context.
 */
package yang.brickfw;

import android.content.Context;

/**
 * Makes the holders of one brick type. BrickInitializer registers one per type.
 */
public abstract class AbstractBrickBuilder {
    public abstract AbstractBrickHolder create(Context context);
}
