package com.garvato.core.channel.channelout;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IChannelOutCore: receivers mark their methods with
 * {@code @CoreEvent(value = IChannelOutClient.class)}.
 */
public interface IChannelOutClient extends ICoreClient {
}
