package com.garvato.core.onepiece;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IOrderCore: receivers mark their methods with
 * {@code @CoreEvent(value = IOrderClient.class)}.
 */
public interface IOrderClient extends ICoreClient {
}
