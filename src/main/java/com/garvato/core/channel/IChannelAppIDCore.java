/*
 * One call; the caller passes the configuration address as a plain string each time.
 */
package com.garvato.core.channel;

import com.garvato.core.IBaseCore;

/**
 * The app ids that channels are opened with, loaded from the given configuration address.
 */
public interface IChannelAppIDCore extends IBaseCore {

    void requestAppIdConfig(String url);
}
