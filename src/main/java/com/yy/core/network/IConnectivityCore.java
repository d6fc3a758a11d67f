/*
 * Declares the network states a connectivity core reports, and the call that returns the current
 * state.
 */
package com.yy.core.network;

import com.garvato.core.IBaseCore;

/**
 * 网络状态检测
 */
public interface IConnectivityCore extends IBaseCore {

    enum ConnectivityState {
        NetworkUnavailable, // 未联网
        ConnectedViaMobile, // 移动数据联网
        ConnectedViaWifi,   // WIFI联网
        ConnectedViaOther   // 走其他路由
    }
    /**
     * 获取当前网络状态
     */
    ConnectivityState getConnectivityState();
}
