/*
 * Client callback for channel reconnection, plus a constant holding a method-name string.
 */
package com.yy.core.room;

public interface IChannelStatusClient extends ICoreClient {

    public static final String ON_RECONNECTED_NAME = "onReconnected";

    /**
     * on reconnected to channel
     */
    public void onChannelReconnected();

}
