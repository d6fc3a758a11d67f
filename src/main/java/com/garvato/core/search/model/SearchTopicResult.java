/*
 * Holds one topic search result as strings copied by parseFromMap from a map with the keys shown
 * in the class comment; toString prints the fields back under those same keys.
 */
package com.garvato.core.search.model;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;

/**
 * {
 id: ID
 topic_icon: TOPIC_ICON
 work_count: WORK_COUNT
 description: DESCRIPTION
 watchCount: VIEW_COUNT
 name: TOPIC_NAME
 mobileurl: MOBILE_URL
 }

 */

public class SearchTopicResult {
    public String topicId;
    public String topicIcon;
    public String workCount;
    public String description;
    public String watchCount;
    public String topicName;
    public String mobileUrl;
    /**
     * Map.get gives null for a missing key, so absent entries leave null fields rather than
     * failing.
     */
    public void parseFromMap(Map<String, String> data){
        try{
            topicId = data.get("id");
            topicIcon = data.get("topic_icon");
            workCount = data.get("work_count");
            description = data.get("description");
            watchCount = data.get("watchCount");
            topicName = data.get("name");
            mobileUrl = data.get("mobileurl");
        }catch (Exception e){
            Logger2.error("pro", "[Search].[Result].[Topic].[ERROR]", e);
        }
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return String.format("id=%s,topic_icon=%s,work_count=%s,description=%s,watchCount=%s,name=%s,mobileurl=%s",
                topicId, topicIcon, workCount, description, watchCount, topicName, mobileUrl);
    }
}
