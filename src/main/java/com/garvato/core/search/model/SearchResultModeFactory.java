/*
 * Routes a search response to a parser by its type. -23 and -25 go to the v5 game parser without
 * netReq, and every other type goes to handleSearchV3Data along with netReq.
 */
package com.garvato.core.search.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 搜索结果解析类
 **/

public class SearchResultModeFactory {

    /**
     * 创建不同的搜索结果
     */
    public static List<BaseSearchResultModel> createModels(String requestKeyword, int searchType, JSONObject jsonObject, JSONObject netReq) throws JSONException {
        switch (searchType) {
            case -23:
            case -25:
                return SearchResultGameModelManager.parseSearchV5RspData(requestKeyword, searchType, jsonObject);
            default:
                return SearchResultModelManager.handleSearchV3Data(requestKeyword, searchType, jsonObject, netReq);
        }
    }
}
