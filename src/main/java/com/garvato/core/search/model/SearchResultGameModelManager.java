/*
 * Parses v5 search responses for the -23 and -25 search types into model objects, and any other
 * type yields an empty list. parseSearchV5RspData first stores the type in the inherited static
 * currentSearchType, then calls parseModels. parseModels reads that field to pick both the JSON
 * key and the model class, so it relies on that earlier assignment.
 */
package com.garvato.core.search.model;

import android.util.SparseArray;

import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 搜索解释模块，v5接口
 **/

public class SearchResultGameModelManager extends SearchResultModelManager {
    /**
     * Maps a search type to the class each docs entry is parsed into. -10020 is the footer type
     * passed to appendFooterIfMore.
     */
    public static SparseArray<Class<? extends BaseSearchResultModel>> modelClassMap = new SparseArray<>();

    static {
        modelClassMap.put(-10020, SearchResultModelFooter.class);
        modelClassMap.put(-23, SearchResultGameMode.class);
        modelClassMap.put(-25, SearchResultModeAnchorTag.class);
    }

    /**
     * 按照searchType解析字段
     */
    public static List<BaseSearchResultModel> parseSearchV5RspData(String requestKeyword, int searchType, JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> newData = new ArrayList<>();
        currentSearchType = searchType;
        switch (searchType) {
            case -25:
            case -23:
                // When isTabEmpty returns true, nothing is parsed and the returned list stays
                // empty.
                if (!isTabEmpty(searchType, jsonObject)) {
                    newData.addAll(parseModels(jsonObject));
                }
                break;
            default:
                break;
        }
        Logger2.info("SeachResultGameModelManager", "handleSearchV5RspData datas = " + newData.toString());
        return newData;
    }

    /**
     * 根据不同的jsonObject格式解析
     */
    public static List<BaseSearchResultModel> parseModels(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> datas = new ArrayList<>();
        // The tab's data sits under the type written as a string key, so type -23 reads key "-23".
        // A missing key makes org.json throw JSONException, which propagates to the caller.
        JSONObject object = jsonObject.getJSONObject(String.valueOf(currentSearchType));
        recordTabPageInfo(currentSearchType, currentSearchType, object);
        JSONArray top3_arr = object.getJSONArray("docs");
        if (top3_arr != null) {
            for (int i = 0; i < top3_arr.length(); i++) {
                // Each docs entry is read as a JSON string and parsed into the class mapped to the
                // current type, for example SearchResultGameMode for -23.
                datas.add((BaseSearchResultModel) JsonParser.parseJsonObject(top3_arr.getString(i), modelClassMap.get(currentSearchType)));
            }
        }
        appendFooterIfMore(currentSearchType, -10020, datas);
        return datas;
    }
}
