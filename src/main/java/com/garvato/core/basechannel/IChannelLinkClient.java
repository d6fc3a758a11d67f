package com.garvato.core.basechannel;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IChannelLinkCore: receivers mark their methods with
 * {@code @CoreEvent(value = IChannelLinkClient.class)}.
 */
public interface IChannelLinkClient extends ICoreClient {
}
