/*
 * Broadcast bound to AUDITION_USER_STATUS_BROADCAST; getData parses data into one record holding
 * the sid/ssid pair, a user uid, an int status and display fields.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class AuditionUserStateBroadcast extends PwJSONResponse<AuditionUserStateBroadcast.AuditionUserStateBroadcastData> {

    public static class AuditionUserStateBroadcastData {
        public long sid;
        public long ssid;
        public long uid;
        /**
         * A raw int as sent; this class defines none of its values.
         */
        public int status;
        public String avatar;
        public String nickname;
    }

    public AuditionUserStateBroadcast() {
        super(UriConstants.AUDITION_USER_STATUS_BROADCAST);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public AuditionUserStateBroadcastData getData() {
        return JsonUtils.fromJson(data, AuditionUserStateBroadcastData.class);
    }
}
