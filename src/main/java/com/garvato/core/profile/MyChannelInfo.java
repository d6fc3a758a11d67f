/*
 * A serializable bean for one channel in a user's channel lists, with private fields behind
 * getters and setters and a short toString for logs. Because it declares no serialVersionUID,
 * adding or removing fields changes its default serial version id. A title row subclasses it so
 * both kinds can sit in one list.
 */
package com.garvato.core.profile;

import java.io.Serializable;

/**
 * A channel of a user's channel lists (created, administered, favoured, lately visited): its ids,
 * name, logo, the user's role in it, its online count and whether it is live.
 */
public class MyChannelInfo implements Serializable {
    /**
     * topSid, subSid and topAsid are the channel's ids, stored exactly as given.
     */
    private long topSid;
    private long subSid;
    private long topAsid;
    private String channelName;
    private String channelLogo;
    private String templateid;
    private int onlineCount;
    /**
     * role and onlineCount are plain ints; no range is checked here.
     */
    private int role;
    private boolean living;

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public long getTopAsid() {
        return topAsid;
    }

    public void setTopAsid(long topAsid) {
        this.topAsid = topAsid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    @Override
    public String toString() {
        return "MyChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", name=" + channelName
                + ", online=" + onlineCount + ", living=" + living + "}";
    }
}
