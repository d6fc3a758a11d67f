/*
 * Response bound to QUERY_CHANNEL_RESP. getData parses the stored payload into a channels array
 * plus a has_more value, and each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryChannelResp extends PwJSONResponse<QueryChannelResp.QueryChannelRespData> {

    public QueryChannelResp() {
        super(UriConstants.QUERY_CHANNEL_RESP);
    }

    public QueryChannelRespData getData() {
        return JsonUtils.fromJson(this.data, QueryChannelRespData.class);
    }

    public static class QueryChannelRespData {
        public ChannelData[] channels;
        public int has_more;
    }

    public static class ChannelData {
        public long asid;
        public long sid;
        public String logo;
        public String name;
        /**
         * kaibo is a String here, while QueryMainPageResp.ChannelItem declares it as an int.
         */
        public String kaibo;
        public int online;
    }
}
