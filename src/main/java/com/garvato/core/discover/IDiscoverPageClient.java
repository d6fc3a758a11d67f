package com.garvato.core.discover;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDiscoverPageCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDiscoverPageClient.class)}.
 */
public interface IDiscoverPageClient extends ICoreClient {
}
