package com.yy.peiwan.baseui.widget.recyclerview;

/**
 * 当ViewHolder可以被拖动时被回调
 */
public interface OnDragVHListener {
    /**
     * Item被选中时候回调
     */
    void onDragStart();

    /**
     * Item放下
     */
    void onDragEnd();
}
