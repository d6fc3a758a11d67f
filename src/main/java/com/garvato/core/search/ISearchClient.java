package com.garvato.core.search;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISearchCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISearchClient.class)}.
 */
public interface ISearchClient extends ICoreClient {
}
