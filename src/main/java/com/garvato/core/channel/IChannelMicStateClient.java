package com.garvato.core.channel;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IChannelMicStateCore: receivers mark their methods with
 * {@code @CoreEvent(value = IChannelMicStateClient.class)}.
 */
public interface IChannelMicStateClient extends ICoreClient {
}
