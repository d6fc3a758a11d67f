/*
 * Process-wide holder for one list of channels, kept by reference and null until it is set.
 */
package com.yy.mobile.ui.profile.personal;

import com.garvato.core.profile.MyChannelInfo;

import java.util.List;

public class MyChannelCache {
    private static MyChannelCache instance;

    /**
     * The instance is created on first call and reused after that.
     */
    public static MyChannelCache getInstance(){
        if (instance == null) {
            instance = new MyChannelCache();
        }
        return instance;
    }

    private List<MyChannelInfo> channels;
    public void setChannels(List<MyChannelInfo> channels) {
        this.channels = channels;
    }

    public List<MyChannelInfo> getChannels(){
        return channels;
    }
}
