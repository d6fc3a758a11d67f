/*
 * Receives a tag removed by its delete mark, with its old index.
 */
package com.yy.mobile.ui.widget.tagview;

public interface OnTagDeleteListener {
    void onTagDelete(Tag tag, int position);
}
