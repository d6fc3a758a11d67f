package com.garvato.core.channel.favor;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IFavorChannelCore: receivers mark their methods with
 * {@code @CoreEvent(value = IFavorChannelClient.class)}.
 */
public interface IFavorChannelClient extends ICoreClient {
}
