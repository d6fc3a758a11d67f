package com.garvato.core.search.model;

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
 tag: TAG
 description: DESCRIPTION
 cover: COVER

 * */

public class ShenQuRecommend {
    /**
     * Unlike SearchShenQuResult, uid, resId and type are numeric here, and the rest are strings.
     */
    public long uid;
    public long resId;
    public String ownerName;
    public String playUrl;
    public String name;
    public String posterUrl;
    public int type;
    public String publishTime;
    public String watchCount;
    public String hot;
    public String tag;
    public String description;
    public String cover;
}
