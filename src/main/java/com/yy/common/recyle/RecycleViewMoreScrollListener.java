/*
 * Endless scroll listener that starts with no load running and more to load.
 */
package com.yy.common.recyle;

/**
 * The "load more at the end of the list" listener of the home lists.
 */
public abstract class RecycleViewMoreScrollListener extends EndlessRecycleViewOnScrollListener {

    public RecycleViewMoreScrollListener() {
        super(false, false);
    }
}
