package com.yy.peiwan.im.ui.inbox;

import com.yy.common.notification.NotificationObserver;

/**
 * 重写里面的方法，监听最近联系人列表的变化
 *
 */
public interface IImMsgListNotify extends NotificationObserver {

    /**
     * 列表项被点击
     *
     * @param position 点击的列表项下标
     * @param id 点击的列表项id
     */
    void onItemClick(int position, long id);

    /**
     * 列表项被删除
     *
     * @param position 删除的列表项下标
     * @param id 删除的列表项id
     */
    void onDelete(int position, long id);

    /**
     * 未读信息数量变化
     *
     * @param count 当前未读信息数量
     */
    void onUnreadCountChanged(int count);
}
