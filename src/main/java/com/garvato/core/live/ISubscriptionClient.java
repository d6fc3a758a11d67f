package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISubscriptionCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISubscriptionClient.class)}.
 */
public interface ISubscriptionClient extends ICoreClient {
}
