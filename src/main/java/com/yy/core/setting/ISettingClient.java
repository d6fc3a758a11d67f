/*
 * Observer that SettingCore notifies once an app cache clear has completed.
 */
package com.yy.core.setting;

import com.yy.common.notification.NotificationObserver;

public interface ISettingClient extends NotificationObserver {

    /**
     * 清除缓存成功
     */
    void onCleanCacheSuccess();

}
