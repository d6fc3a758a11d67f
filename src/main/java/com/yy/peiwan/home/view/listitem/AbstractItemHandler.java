/*
 * Supplies defaults for item handlers: a span size of 30 and no padding.
 */
package com.yy.peiwan.home.view.listitem;

import android.graphics.Rect;

public abstract class AbstractItemHandler implements IBaseItemHandler {
    @Override
    public int getSpanSize() {
        return 30;
    }

    @Override
    public Rect getPadding() {
        return null;
    }
}
