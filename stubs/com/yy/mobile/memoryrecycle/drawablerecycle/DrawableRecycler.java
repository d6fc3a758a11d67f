// Stand-in for the mobile framework's DrawableRecycler (com.yy.mobile.memoryrecycle): the switch that lets views drop their drawables while detached.
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Holds the auto-recycle switch. While it is on, the recycling views let go of their image
 * drawable when they leave the window and put it back when they return.
 */
public final class DrawableRecycler {

    private static volatile boolean autoRecycleEnabled;

    private DrawableRecycler() {
    }

    public static void setAutoRecycleEnabled(boolean enabled) {
        autoRecycleEnabled = enabled;
    }

    public static boolean isAutoRecycleEnabled() {
        return autoRecycleEnabled;
    }

    /** Takes the drawable off the view when recycling is on; returns what was taken, or null. */
    public static Drawable detach(ImageView view) {
        if (!autoRecycleEnabled || view == null) {
            return null;
        }
        Drawable d = view.getDrawable();
        if (d != null) {
            view.setImageDrawable(null);
        }
        return d;
    }

    /** Puts back a drawable taken by {@link #detach} if the view has not been given another. */
    public static void reattach(ImageView view, Drawable d) {
        if (view != null && d != null && view.getDrawable() == null) {
            view.setImageDrawable(d);
        }
    }
}
