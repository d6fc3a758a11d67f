package com.garvato.core.search;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISearchResultCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISearchResultClient.class)}.
 */
public interface ISearchResultClient extends ICoreClient {
}
