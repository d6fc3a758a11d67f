package com.yy.peiwan.baseui.widget.recyclerview;

/**
 * 当某个ITem被拖动的时候回调
 */
public interface OnItemMoveListener {
    /**
     * 当某个Item被滑动的时候回调
     *
     * @param fromPosition 拖动前位置
     * @param toPosition   拖到的目标位置
     */
    void onItemMove(int fromPosition, int toPosition);
}
