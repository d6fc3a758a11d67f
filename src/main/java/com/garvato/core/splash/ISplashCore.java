/*
 * Core contract for starting a fetch of splash ad information.
 */
package com.garvato.core.splash;

import com.garvato.core.IBaseCore;

public interface ISplashCore extends IBaseCore {
    /**
     * 获取开屏广告信息
     */
    void querySplashAd();
}
