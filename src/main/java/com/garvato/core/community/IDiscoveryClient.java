package com.garvato.core.community;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDiscoveryCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDiscoveryClient.class)}.
 */
public interface IDiscoveryClient extends ICoreClient {
}
