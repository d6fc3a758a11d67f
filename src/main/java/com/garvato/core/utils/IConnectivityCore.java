/*
 * A core service that reports on request which of four states the device's network is in: none,
 * mobile data, Wi-Fi or another route.
 */
package com.garvato.core.utils;

import com.garvato.core.IBaseCore;

/**
 * The device's network connection; IConnectivityClient hears of each change.
 */
public interface IConnectivityCore extends IBaseCore {

    enum ConnectivityState {
        NetworkUnavailable, // 未联网
        ConnectedViaMobile, // 移动数据联网
        ConnectedViaWifi,   // WIFI联网
        ConnectedViaOther   // 走其他路由
    }

    ConnectivityState getConnectivityState();
}
