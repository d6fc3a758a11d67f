/*
 * BrickRecyclerView's adapter calls all three methods, in the order click, long click, event,
 * every time a holder is bound, passing the handler, the holder's item view and the brick it
 * shows.
 */
package yang.brickfw;

import android.view.View;

/**
 * Joins the bricks shown by a BrickRecyclerView to the methods of its event handler.
 * BrickInitializer registers one per handler class, under the class's full name.
 */
public abstract class AbstractBrickEventBinder {

    public abstract void bindBrickOnItemClick(Object context, View targetView, BrickInfo brickInfo);

    public abstract void bindBrickOnItemLongClick(Object context, View targetView, BrickInfo brickInfo);

    public abstract void bindBrickOnEvent(Object context, View targetView, BrickInfo brickInfo);
}
