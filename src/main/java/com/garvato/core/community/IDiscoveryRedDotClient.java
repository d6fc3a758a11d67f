package com.garvato.core.community;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDiscoveryRedDotCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDiscoveryRedDotClient.class)}.
 */
public interface IDiscoveryRedDotClient extends ICoreClient {
}
