package com.garvato.core.moment;

public class MomentInfo {
    public String mid;
    public long uid;
    public String name;
    public long timeStamp;
    public String icon;
    public ArrayList<Msg> referMsgList;
    public int referIsDelete;
    public long referUid;
    public int commNum;
    public int identity;
    public int isMyLove;
    public int loveNum;
    public String referName;
    public int shareNum;
    public int isDelete;
    public String referIcon;
    public String referMid;
    public String shareContent;
    public long usercount;
    public String dpiStr;
    public int mTemplateId;
    public int originContentLength;
    public int originReferContentLength;
    public String shareReplayPid;
    public long shareResId;
    public String shareTab;
    public String shareTitle;
    public String shareVideoUrl;
}
