/*
 * Response bound to QUERY_PEIPEI_INFO_BY_CATEGORYID_RESP. getData parses the stored payload into
 * the category_id, the values count, offset and more, and a peipei_list of PeiItem; nothing is
 * cached between calls.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

import java.io.Serializable;

public class QueryPeipeiInfoByCategoryidResp extends PwJSONResponse<QueryPeipeiInfoByCategoryidResp.QueryPeipeiInfoByCategoryidRespData> {

    public QueryPeipeiInfoByCategoryidResp() {
        super(UriConstants.QUERY_PEIPEI_INFO_BY_CATEGORYID_RESP);
    }

    public QueryPeipeiInfoByCategoryidRespData getData() {
        return JsonUtils.fromJson(this.data, QueryPeipeiInfoByCategoryidRespData.class);
    }

    public static class QueryPeipeiInfoByCategoryidRespData {
        public long category_id;
        public int count;
        public int offset;
        public int more;
        public PeiItem[] peipei_list;
    }

    /**
     * QueryMainPageResp.CategoryItem, itself Serializable, embeds an array of PeiItem, so a change
     * here affects both responses. Every field is a String or a primitive.
     */
    public static class PeiItem implements Serializable {
        public String icon;
        public String attr_avatar;
        public String nickname;
        public String attrNick;
        public long uid;
        public long ch_category_id;
        public int gender;
        public int age;
        public String introduction;
        public String price;
        public String unit;
        public int orderCount;
    }
}
