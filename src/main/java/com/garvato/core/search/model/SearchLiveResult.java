/*
 * Holds one live-streamer search hit, with streamer fields and two song entries copied out of a
 * map. After copying, an empty sCid is filled from entLiveSid, and the resolved ids are logged at
 * debug level.
 */
package com.garvato.core.search.model;

import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;

import java.util.Map;

/**
 * @description: 搜索直播数据
 **/

public class SearchLiveResult {
    public String uid;
    public String name;
    public String headUrl;
    public String entLiveSid;
    public String entLiveSsid;
    public String liveOn;
    public String headIdx;
    public String type;
    public String shenQu1;
    public String shenQu1ResId;
    public String shenQu1Url;
    public String shenQu1Hot;
    public String poster1Url;
    public String shenQu2;
    public String shenQu2ResId;
    public String shenQu2Url;
    public String shenQu2Hot;
    public String poster2Url;
    public String sCid;

    /**
     * A null map throws at the first get and the catch logs it, so every field stays null. A
     * missing key simply sets its field to null.
     */
    public void fillFromMap(Map<String, String> map) {
        try {
            this.uid = map.get("uid");
            this.name = map.get("name");
            this.headUrl = map.get("headurl");
            this.entLiveSid = map.get("entLiveSid");
            this.entLiveSsid = map.get("entLiveSsid");
            this.liveOn = map.get("liveOn");
            this.headIdx = map.get("headidx");
            this.type = map.get("type");
            this.shenQu1 = map.get("shenqu1");
            this.shenQu1ResId = map.get("shenqu1resid");
            this.shenQu1Url = map.get("shenqu1url");
            this.shenQu1Hot = map.get("shenqu1hot");
            this.poster1Url = map.get("poster1url");
            this.shenQu2 = map.get("shenqu2");
            this.shenQu2ResId = map.get("shenqu2resid");
            this.shenQu2Url = map.get("shenqu2url");
            this.shenQu2Hot = map.get("shenqu2hot");
            this.poster2Url = map.get("poster2url");
            this.sCid = map.get("entScid");
            // When entScid is absent or empty, sCid takes entLiveSid instead. For example, entScid
            // "" with entLiveSid "123" yields sCid "123". If entLiveSid is also absent, sCid ends
            // up null.
            if (StringUtils3.isNullOrEmpty(sCid)) {
                this.sCid = entLiveSid;
            }
            // The level check skips building the concatenated message when
            // Logger2.isLogLevelAboveDebug is true. In the message, the "cid" label shows
            // entLiveSid and "scid" shows entLiveSsid.
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this,
                        "[kaede] [searchv3] sCid=" + sCid + ",cid=" + entLiveSid + ", scid=" + entLiveSsid);
            }
        } catch (Exception e) {
            Logger2.error("Konka", "[Search].[Result].[Live].[ERROR]", e);
        }

    }
}
