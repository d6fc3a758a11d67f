/*
 * Holds one short-video search result as strings, filled by parseFromMap from a map with the keys
 * listed in the class comment, with the publish timestamp turned into a date string.
 */
package com.garvato.core.search.model;

import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.log.Logger2;

import java.util.Date;
import java.util.Map;

/**
 * {
 uid: UID
 resid: RESID
 owner_name: OWNER_NAME
 playurl: PLAYURL
 name: NAME
 posterurl: POSTERURL
 hot: HOT
 type: TYPE
 publishtime: PUBLISHTIME
 watchCount: VIEWCOUNT
 }

 * */


public class SearchShenQuResult {
    public String uid;
    public String resId;
    public String ownerName;
    public String playUrl;
    public String name;
    public String posterUrl;
    public String hot;
    public String type;
    public String publishTime;
    public String watchCount;

    public void parseFromMap(Map<String, String> data){
        try{
            uid = data.get("uid");
            resId = data.get("resid");
            ownerName= data.get("owner_name");
            playUrl = data.get("playurl");
            name = data.get("name");
            posterUrl = data.get("posterurl");
            hot = data.get("hot");
            type = data.get("type");
            // Long.valueOf throws on a missing or non-numeric publishtime; the catch logs it, and
            // watchCount, assigned after, stays unset.
            publishTime = formatPublishTime(data.get("publishtime"));
            watchCount = data.get("watchCount");
        }catch (Exception e){
            Logger2.error("Vireo", "[Search].[Result].[ShenQu].[ERROR]", e);
        }
    }

    /**
     * A bad timestamp's exception is not caught here and reaches the caller.
     */
    public String formatPublishTime(String publishTime){
        // 时间戳的格式为秒，而 Date 构造函数需要毫秒，所以将时间戳乘以 1000
        return DateFormatUtil.getDateFormat("yyyy年MM月dd日").format(new Date(Long.valueOf(publishTime)*1000));
    }
}
