/*
 * Holds one channel search hit as string fields filled from a key/value map, and toString prints
 * every field on one line.
 */
package com.garvato.core.search.model;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;

/**
 * @description: 频道搜索结果
 **/

public class ChannelResult {
    // 直播间名字
    public String channelName = "直播间名称";
    // 直播间频道id
    public String cid = "";
    // 直播间子频道id
    public String sCid = "";
    // icon url
    public String iconUrl = "";
    public String isEnt = "";

    /**
     * Each field takes map.get of its key, so a missing key sets that field to null and replaces
     * its default. A null map throws at the first get, and the catch logs it, so every default
     * stays.
     */
    public void fillFromMap(Map<String, String> map) {
        try {
            this.channelName = map.get("name");
            this.cid = map.get("entCid");
            this.sCid = map.get("entScid");
            this.iconUrl = map.get("custiom_icon");
            this.isEnt = map.get("isEnt");
        } catch (Exception e) {
            Logger2.error("Konka", "[Search].[Result].[Channel].[ERROR]", e);
        }

    }

    @Override
    public String toString() {
        return String.format("channelName=%s,cid=%s,sCid=%s,iconUrl=%s,isEnt=%s,",
                channelName, cid, sCid, iconUrl, isEnt);
    }
}
