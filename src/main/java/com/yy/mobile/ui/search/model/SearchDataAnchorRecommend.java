/*
 * Plain data holder for one recommended anchor in search results, with profile, live status,
 * timing and channel ids as public fields.
 */
package com.yy.mobile.ui.search.model;

/**
 * 主播推荐
 */
public class SearchDataAnchorRecommend implements SearchData {
    public String avatarUrl;
    public long uid;
    public String nickName;
    public Boolean followed = false;
    public int rank;
    public int status, liveType;
    public int onlineCount;
    public long startTime, endTime;
    public long sid, ssid;
    public String channelName;
}
