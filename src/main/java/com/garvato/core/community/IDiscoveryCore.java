/*
 * Discovery page operations: three HTTP requests, the success and error senders that report their
 * results to clients, and a red dot trigger.
 */
package com.garvato.core.community;

import com.garvato.core.IBaseCore;

/**发现页模块接口*/
public interface IDiscoveryCore extends IBaseCore {
    /**获取发现模块数据*/
    void requestDiscoveryInfo(boolean visible);
    void sendDiscoveryInfoSuccess(boolean visible, Object object);
    void sendDiscoveryInfoError(boolean visible);

    /**获取发现红点信息*/
    void requestDiscoveryRedDotInfo();
    void sendDiscoveryRedDotInfoSuccess(int showNum);
    void sendDiscoveryRedDotInfoError();

    /**获取发现页模块配置*/
    void requestDiscoveryItems();

    /**显示红点*/
    void notifyShowRedDot();
}
