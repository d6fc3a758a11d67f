/*
 * Response bound to QUERY_PEIPEI_CATEGORY_BY_UID_RESP. getData parses the stored payload into
 * PeipeiCateInfo entries, each pairing a uid with a Category array, and each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryPeipeiCategoryByUidResp extends PwJSONResponse<QueryPeipeiCategoryByUidResp.QueryPeipeiCategoryByUidRespData> {

    public QueryPeipeiCategoryByUidResp() {
        super(UriConstants.QUERY_PEIPEI_CATEGORY_BY_UID_RESP);
    }

    public QueryPeipeiCategoryByUidRespData getData() {
        return JsonUtils.fromJson(this.data, QueryPeipeiCategoryByUidRespData.class);
    }

    public static class QueryPeipeiCategoryByUidRespData {
        public PeipeiCateInfo[] peipeiCateInfos;
    }

    public static class PeipeiCateInfo {
        public long uid;
        public Category[] categorys;
    }

    /**
     * Category repeats uid, so an entry still names its user after it is taken out of its
     * PeipeiCateInfo.
     */
    public static class Category {
        public long category_id;
        public String category_name;
        public String category_pic;
        public String price;
        public long uid;
    }
}
