package com.garvato.core.profile;

public class MyChannelInfo {
    public String templateid;
    public int role;
    public boolean living;
    public long topAsid;
    public int onlineCount;
    public String channelName;
    public boolean channelLogo;
    public long subSid;
    public Integer topSid;

    public Integer getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public boolean getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public long getTopAsid() {
        return topAsid;
    }

    public boolean isLiving() {
        return living;
    }

    public int getRole() {
        return role;
    }

    public void setChannelLogo(String arg0) {
        this.channelLogo = arg0;
    }

    public void setChannelName(String arg0) {
        this.channelName = arg0;
    }

    public void setLiving(Boolean arg0) {
        this.living = arg0;
    }

    public void setSubSid(long arg0) {
        this.subSid = arg0;
    }

    public void setTopSid(long arg0) {
        this.topSid = arg0;
    }

    public void setOnlineCount(int arg0) {
        this.onlineCount = arg0;
    }

    public void setTemplateid(String arg0) {
        this.templateid = arg0;
    }

    public void setTopAsid(long arg0) {
        this.topAsid = arg0;
    }

    public void setOnlineCount(Integer arg0) {
        this.onlineCount = arg0;
    }
}
