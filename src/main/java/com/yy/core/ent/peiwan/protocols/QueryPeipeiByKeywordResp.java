/*
 * Response bound to QUERY_PEIPEI_BY_KEYWORD_RESP. getData parses the stored payload into offset,
 * count, more and a peipeiList, where each PeipeiItem carries its own categorys array of
 * CategoryItem; each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryPeipeiByKeywordResp extends PwJSONResponse<QueryPeipeiByKeywordResp.QueryPeipeiByKeywordRespData> {

    public QueryPeipeiByKeywordResp() {
        super(UriConstants.QUERY_PEIPEI_BY_KEYWORD_RESP);
    }

    public QueryPeipeiByKeywordRespData getData() {
        return JsonUtils.fromJson(this.data, QueryPeipeiByKeywordRespData.class);
    }

    public static class QueryPeipeiByKeywordRespData {
        public int offset;
        public int count;
        public int more;
        public PeipeiItem[] peipeiList;
    }

    /**
     * Field names here are camelCase, such as attrAvatar, whereas
     * QueryPeipeiInfoByCategoryidResp.PeiItem spells it attr_avatar, so the two types expect
     * different payload keys.
     */
    public static class PeipeiItem {
        public String icon;
        public String attrAvatar;
        public String nickname;
        public String attrNick;
        public long uid;
        public int gender;
        public int age;
        public String introduction;
        public String price;
        public int orderCount;
        public CategoryItem[] categorys;
    }

    /**
     * Distinct from the other CategoryItem classes in this package: besides id, name and pic it
     * adds price, unit, uid and orderCount for each category.
     */
    public static class CategoryItem {
        public long category_id;
        public String category_name;
        public String category_pic;
        public String price;
        public String unit;
        public long uid;
        public int orderCount;
    }
}
