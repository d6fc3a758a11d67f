package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISubscribeCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISubscribeClient.class)}.
 */
public interface ISubscribeClient extends ICoreClient {
}
