package com.garvato.core.foundation;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILocationCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILocationClient.class)}.
 */
public interface ILocationClient extends ICoreClient {
}
