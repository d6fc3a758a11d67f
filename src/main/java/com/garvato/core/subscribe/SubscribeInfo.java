package com.garvato.core.subscribe;

public class SubscribeInfo {
    public long uid;
    public String avatarUrl;
    public int fansCount;
    public String nickname;
    public long subSid;
    public int anchorType;
    public long anchorUid;
    public int authType;
    public int faceType;
    public String faceUrl;
    public int gender;
    public int iconType;
    public int isLiving;
    public int level;
    public int liveType;
    public String nickName;
    public String onLive;
    public int onlineCount;
    public long sid;
    public int sortIndex;
    public long topSid;
}
