/*
 * Message bound to SYS_NOTIFICATION_BROADCAST and built on the response base class. getData parses
 * the stored payload into a messages array, each entry holding ts, msg_type, from, content and a
 * params String array.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class SysNotificationBroadCast extends PwJSONResponse<SysNotificationBroadCast.SysNotificationBroadCastData> {

    public SysNotificationBroadCast() {
        super(UriConstants.SYS_NOTIFICATION_BROADCAST);
    }

    public SysNotificationBroadCastData getData() {
        return JsonUtils.fromJson(this.data, SysNotificationBroadCastData.class);
    }

    public static class SysNotificationBroadCastData {
        public SysNotificationBroadCastItem[] messages;
    }

    public static class SysNotificationBroadCastItem {
        public long ts;
        public int msg_type;
        public String from;
        public String content;
        public String[] params;
    }
}
