/*
 * Sends home-topic statistics through HiidoStatisticCore and records topic visits in preferences.
 * Each report builds a new Property, turns its numbers into strings by concatenation, and sends it
 * with the current uid and a fixed pair of event codes. saveTopicVisit writes instead of
 * reporting, and only for a logged-in user.
 */
package com.yy.peiwan.home;

import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;

public class HomeTopic {

    public static void reportTopicTap(int categoryId) {
        Property property = new Property();
        property.putString("key1", categoryId + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0112", "0002", property);
    }

    public static void reportTopicExpose(int categoryId) {
        Property property = new Property();
        property.putString("key1", categoryId + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0112", "0001", property);
    }

    public static void reportTopicDetail(int categoryId) {
        Property property = new Property();
        property.putString("key1", categoryId + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0112", "0003", property);
    }

    /**
     * key1 holds the category and key2 the position.
     */
    public static void reportTopicPosition(int categoryId, int position) {
        Property property = new Property();
        property.putString("key1", categoryId + "");
        property.putString("key2", position + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0109", "0001", property);
    }

    /**
     * Key order differs from the other reports: key1 is the position, key2 the timestamp and key3
     * the category.
     */
    public static void reportTopicVisit(int categoryId, long timestamp, int postion) {
        Property property = new Property();
        property.putString("key1", postion + "");
        property.putString("key2", timestamp + "");
        property.putString("key3", categoryId + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0108", "0001", property);
    }

    public static void saveTopicVisit(int categoryId, long timePeriod) {
        // Divided by 1000, so the value is in seconds despite its name.
        long curTimeMs = System.currentTimeMillis()/1000;
        if(AuthCore.getInstance().isLoggedIn()) {
            // Stores "categoryId&timePeriod&seconds", e.g. category 12 with period 300 gives
            // "12&300&" followed by the current second count.
            CommonPref.setHomeRecommendClick(AuthCore.getInstance().getUid(), new StringBuilder().append(categoryId).append("&").append(timePeriod).append("&").append(curTimeMs).toString());
        }
    }
}
