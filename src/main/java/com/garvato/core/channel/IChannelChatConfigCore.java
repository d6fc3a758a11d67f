/*
 * One call; the caller passes the configuration address as a plain string each time.
 */
package com.garvato.core.channel;

import com.garvato.core.IBaseCore;

/**
 * The channel chat configuration, loaded from the given configuration address.
 */
public interface IChannelChatConfigCore extends IBaseCore {

    void requestChatConfig(String url);
}
