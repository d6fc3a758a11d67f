package com.yy.core.network;

import com.yy.common.notification.NotificationObserver;

/**
 * 监听网络情况变化
 */
public interface IConnectivityClient extends NotificationObserver {

    /**
     * onConnectivityChange
     * 回调参数为变化前后的网络状态
     */
    void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState);

}
