/*
 * Message bound to SYS_ORDER_NOTIFICATION_BROADCAST and built on the response base class. getData
 * parses the stored payload into a single order notice: ids, a type, two UserData parties (boss
 * and peipei), a CategoryItem, and text fields.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class SysOrderNotificationBroadcast extends PwJSONResponse<SysOrderNotificationBroadcast.SysOrderNotificationBroadcastData> {

    public SysOrderNotificationBroadcast() {
        super(UriConstants.SYS_ORDER_NOTIFICATION_BROADCAST);
    }

    public SysOrderNotificationBroadcastData getData() {
        return JsonUtils.fromJson(this.data, SysOrderNotificationBroadcastData.class);
    }

    public static class SysOrderNotificationBroadcastData {
        public String order_id;
        public long sid;
        public long ssid;
        public int type;
        public UserData boss;
        public UserData peipei;
        public CategoryItem category;
        /**
         * hours and totalAmount are Strings, not numbers.
         */
        public String hours;
        public String totalAmount;
        public String message;
    }

    public static class UserData {
        public long uid;
        public String nickname;
        public String avatar;
    }

    /**
     * This CategoryItem holds type, name and price, not the category_id fields of the other
     * CategoryItem classes.
     */
    public static class CategoryItem {
        public String type;
        public String name;
        public String price;
    }
}
