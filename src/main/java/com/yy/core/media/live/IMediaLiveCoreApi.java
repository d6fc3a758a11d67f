/*
 * Exposes one call that returns the live config for a quality level.
 */
package com.yy.core.media.live;

import com.yy.core.media.info.LiveConfig;

/**
 * 直播相关配置
 */
public interface IMediaLiveCoreApi {

    LiveConfig getLiveConfig(int liveLevel, boolean goLive);
}
