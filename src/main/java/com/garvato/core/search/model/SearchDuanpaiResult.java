/*
 * Holds one short-video search hit. String values are copied from a map, and the publish time is
 * turned from epoch seconds into a yyyy-MM-dd date string.
 */
package com.garvato.core.search.model;

import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * @description: 短拍搜索结果
 **/

public class SearchDuanpaiResult {
    public String uid;
    public String resId;
    public String duration;
    public String ownerName;
    public String publishTime;
    public String playUrl;
    public String name;
    public String posterUrl;
    public String hot;

    public void fillFromMap(Map<String, String> map) {
        try {
            this.uid = map.get("uid");
            this.resId = map.get("resid");
            this.duration = map.get("duration");
            this.ownerName = map.get("owner_name");
            // Fields are set in order, so a missing or non-numeric publishtime makes
            // formatPublishTime throw. The catch then leaves playUrl, name, posterUrl and hot
            // unset.
            this.publishTime = formatPublishTime(map.get("publishtime"));
            this.playUrl = map.get("playurl");
            this.name = map.get("name");
            this.posterUrl = map.get("posterurl");
            this.hot = map.get("hot");
        } catch (Exception e) {
            Logger2.error("pro", "[Search].[Result].[Duanpai].[ERROR]", e);
        }

    }

    public String formatPublishTime(String time) {
        SimpleDateFormat simpleDateFormat = DateFormatUtil.getDateFormat("yyyy-MM-dd");
        // Seconds become the milliseconds Date expects. For example, "1700" gives 1700000 ms,
        // which is then formatted with the pattern from DateFormatUtil.
        return simpleDateFormat.format(new Date(Long.valueOf(time) * 1000));
    }
}
