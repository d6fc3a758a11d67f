package com.garvato.core.user;

public class UserInfo {
    public String nickName;
    public long userId;
    public int iconIndex;
    public String iconUrl_100_100;
    public String iconUrl;
    public Gender gender;
    public String yyId;
    public String iconUrl_144_144;
    public String reserve1;
    public int birthday;
    public String iconUrl_640_640;
    public String signature;
    public String description;
    public int area;
    public int city;
    public String credits;
    public int province;
    public int flowerNum;
    public long updateTime;
}
