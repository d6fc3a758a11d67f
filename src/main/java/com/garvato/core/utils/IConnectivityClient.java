/*
 * Callback that core code uses to report a connectivity change, passing both the previous and the
 * new state.
 */
package com.garvato.core.utils;

import com.garvato.core.ICoreClient;

/**
 * 核心事件接口。本接口用于core层与界面交互事件。
 */
public interface IConnectivityClient extends ICoreClient {

	void onConnectivityChange(IConnectivityCore.ConnectivityState last, IConnectivityCore.ConnectivityState current);

}
