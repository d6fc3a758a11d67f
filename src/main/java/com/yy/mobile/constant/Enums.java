package com.yy.mobile.constant;

public class Enums {

	/**
     * 关注状态
     */
    public enum SUBSCRIBE {
        /**
         * DEFAULT is kept apart from NOT, so an unset state is not read as unfollowed.
         */
        DEFAULT, // 默认值
        NOT, // 未关注
        YES // 已关注
    }

	/**
     * 滚动
     */
    public enum SCROLL_DIR {
        NOT, // 静止
        DOWN, // 向下
        UP, // 向上

    }

	/**
     * 滚动位置
     */
    public enum SCROLL_POS {
        TOP, // 顶部
        MID, // 中间
        BOTTOM, // 底部
    }

}
