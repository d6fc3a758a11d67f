/*
 * Response bound to GET_SERVICE_VERSION_RESP; getData parses data into an int version code, a
 * version name, an apk_url, a forceupdate flag and a tip.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetServiceVersionResp extends PwJSONResponse<GetServiceVersionResp.GetServiceVersionRespData> {
    public static class GetServiceVersionRespData {
        public int version;
        public String versionName;
        public String apk_url;
        /**
         * An int, not a boolean, and this class gives no meaning to its values.
         */
        public int forceupdate;
        public String tip;

    }

    public GetServiceVersionResp() {
        super(UriConstants.GET_SERVICE_VERSION_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetServiceVersionRespData getData() {
        return JsonUtils.fromJson(data, GetServiceVersionRespData.class);
    }
}
