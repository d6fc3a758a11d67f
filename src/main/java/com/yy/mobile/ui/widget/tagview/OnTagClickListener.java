/*
 * Receives a tapped tag and its index in TagView's list.
 */
package com.yy.mobile.ui.widget.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
