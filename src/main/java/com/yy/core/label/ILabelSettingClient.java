package com.yy.core.label;

import com.yy.common.notification.NotificationObserver;

/**
 *  description : 标签设置监听
 */
public interface ILabelSettingClient extends NotificationObserver {

    /**
     * 标签数据刷新
     * @param labelVersion 标签模块版本号
     */
    public void onRefreshData(long labelVersion);

    /**
     * 标签，技能页红点更新回调
     */
    public void onRedDotStatus();

}
