/*
 * Describes the category-list response. The constructor ties the message to
 * QUERY_CATEGORY_LIST_RESP, and getData turns the stored payload into a groups array, where each
 * group holds its own categories.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryCategoryListResp extends PwJSONResponse<QueryCategoryListResp.QueryCateGoryListRespData> {

    public QueryCategoryListResp() {
        super(UriConstants.QUERY_CATEGORY_LIST_RESP);
    }

    /**
     * Each call passes the stored payload to JsonUtils.fromJson again, and nothing is cached between calls.
     */
    public QueryCateGoryListRespData getData() {
        return JsonUtils.fromJson(this.data, QueryCateGoryListRespData.class);
    }

    public static class QueryCateGoryListRespData {
        public QueryCateGoryListRespDataItem[] groups;
    }

    /**
     * One group entry; its categorys array holds the CategoryItem entries listed under this
     * group_id.
     */
    public static class QueryCateGoryListRespDataItem {
        public long group_id;
        public String group_name;
        public CategoryItem[] categorys;
    }

    public static class CategoryItem {
        public long category_id;
        public String category_name;
        public String category_pic;
    }
}
