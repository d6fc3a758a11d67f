/*
 * Wraps the root view of one list row; the constructor rejects a null view, so itemView is never
 * null.
 */
package com.yy.peiwan.list;

import android.view.View;

/**
 * adapter item 的view holder基类
 */
public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }
}
