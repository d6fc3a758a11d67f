/*
 * Request bound to SET_PEIPEI_CATEGORY_INFO_REQ. Its nested data class holds categoryID,
 * categoryPic and categoryDesc, written in camelCase unlike the category_id fields elsewhere.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class SetPeipeiCategoryInfoReq extends PwJSONRequest {

    public SetPeipeiCategoryInfoReq() {
        super(UriConstants.SET_PEIPEI_CATEGORY_INFO_REQ);
    }

    public static class SetPeipeiCategoryInfoReqData {
        public long categoryID;
        public String categoryPic;
        public String categoryDesc;
    }
}
