/*
 * Declares how holders are created and bound for timed messages, both keyed by the view type
 * passed to each call.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

import android.view.ViewGroup;

/**
 * Builds and binds the views of the timed messages of one kind.
 */
public interface ItemView {

    /** The holder for the view type, or null for a type it does not build. */
    TimeUpdateViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(TimeUpdateViewHolder holder, ITimeElapse data, int viewType);
}
