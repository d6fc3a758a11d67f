/*
 * Contract for a title-bar control that checks order status and can be released.
 */
package com.yy.mobile.ui.onepiece.title;

public interface IOnePieceTitleApi {

    /**
     * 拉取最近抽奖的状态
     */
    void fetchOrderStatus();

    void release();
}
