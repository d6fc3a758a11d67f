/*
 * Response bound to QUERY_MAIN_PAGE_RESP. getData parses the stored payload into three arrays
 * (categories, banners and channels), and nothing is kept between calls.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

import java.io.Serializable;

public class QueryMainPageResp extends PwJSONResponse<QueryMainPageResp.QueryMainPageRespData> {

    public QueryMainPageResp() {
        super(UriConstants.QUERY_MAIN_PAGE_RESP);
    }

    public QueryMainPageRespData getData() {
        return JsonUtils.fromJson(this.data, QueryMainPageRespData.class);
    }

    public static class QueryMainPageRespData {
        public CategoryItem[] categorys;
        public BannerItem[] bannerList;
        public ChannelItem[] channelList;
    }

    /**
     * Serializable, and its peipei_list reuses PeiItem from QueryPeipeiInfoByCategoryidResp, which
     * is Serializable too. A category can therefore be serialized together with its list, and
     * changes to PeiItem reach this class as well.
     */
    public static class CategoryItem implements Serializable {
        public long category_id;
        public String category_name;
        public String category_pic;
        public QueryPeipeiInfoByCategoryidResp.PeiItem[] peipei_list;
    }

    public static class BannerItem {
        public long bannerID;
        public String bannerDesc;
        public String bannerImgUrl;
        public String bannerLink;
    }

    public static class ChannelItem {
        public long asid;
        public long sid;
        public String logo;
        public String name;
        /**
         * kaibo is an int here but a String in QueryChannelResp.ChannelData, so the two channel
         * types are not interchangeable.
         */
        public int kaibo;
        public int online;
    }
}
