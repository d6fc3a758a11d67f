package com.garvato.core.channel.channelartist;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IChannelArtistCore: receivers mark their methods with
 * {@code @CoreEvent(value = IChannelArtistClient.class)}.
 */
public interface IChannelArtistClient extends ICoreClient {
}
