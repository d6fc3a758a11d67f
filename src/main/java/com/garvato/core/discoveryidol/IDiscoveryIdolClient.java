package com.garvato.core.discoveryidol;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDiscoveryIdolCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDiscoveryIdolClient.class)}.
 */
public interface IDiscoveryIdolClient extends ICoreClient {
}
