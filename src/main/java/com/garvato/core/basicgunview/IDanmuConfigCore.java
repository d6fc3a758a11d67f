/*
 * getDanmuConfigValue picks one of the two drawing ways for each channel id and replay flag;
 * requestDanmuConfig loads the configuration it reads from.
 */
package com.garvato.core.basicgunview;

import com.garvato.core.IBaseCore;
import java.util.Set;

/**
 * Whether the bullet comments (danmu) are on, from the danmu configuration.
 */
public interface IDanmuConfigCore extends IBaseCore {

    Set<Long> getChannelIds();

    void requestDanmuConfig();

    DanmuConfigValue getDanmuConfigValue(long channelId, boolean isReplay);

    /** How bullet comments are drawn. */
    enum DanmuConfigValue {
        Canvas,
        OpenGLSurfaceView
    }
}
