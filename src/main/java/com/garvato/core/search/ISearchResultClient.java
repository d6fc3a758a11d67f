/*
 * Callbacks for search results: one asks to search again for a type, the other delivers the parsed
 * result models for a type and search key.
 */
package com.garvato.core.search;

import com.garvato.core.ICoreClient;
import com.garvato.core.search.model.BaseSearchResultModel;

import java.util.List;

/**
 * The notifications of ISearchResultCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISearchResultClient.class)}.
 */
public interface ISearchResultClient extends ICoreClient {

    void onResearch(int typeId);

    void onGetV3SearchResult(int type, String searchKey, List<BaseSearchResultModel> models);
}
