/*
 * Base RecyclerView holder for timed messages. Subclasses render one ITimeElapse in bind, which
 * must cope with repeated calls for the same data.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of one timed message; bind is called again on every tick to refresh it.
 */
public abstract class TimeUpdateViewHolder extends RecyclerView.ViewHolder {

    public TimeUpdateViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ITimeElapse data);
}
