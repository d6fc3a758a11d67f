/*
 * Four constructors fill the fields for each source: a home module with channels, a home module
 * without channels, a search, and a region. Fields that the chosen constructor does not set stay
 * null or 0. setSlipChannels keeps slipChannels from becoming null.
 */
package com.garvato.core.channel.slipchannel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a channel screen needs to slide to the next or previous live channel: the channels in
 * order and where they came from (a home module, a search or a region), for the statistics.
 */
public class SlipParam {
    /**
     * Starts as an empty list, so the search constructor, which never sets it, still leaves it
     * non-null.
     */
    public List<SlipChannelInfo> slipChannels = new ArrayList<>();
    public int serv;
    public int moduleId;
    public String navBiz;
    public String subNavBiz;
    public int recommend;
    public String sourceId;
    public String keyword;
    public String searchType;
    public String regionCode;

    public SlipParam() {
    }

    /** Channels of a home module. */
    public SlipParam(List<SlipChannelInfo> slipChannels, int serv, int moduleId, String navBiz,
                     String subNavBiz, int recommend, String sourceId) {
        setSlipChannels(slipChannels);
        this.serv = serv;
        this.moduleId = moduleId;
        this.navBiz = navBiz;
        this.subNavBiz = subNavBiz;
        this.recommend = recommend;
        this.sourceId = sourceId;
    }

    /** A home module whose channels the page it opens fills in. */
    public SlipParam(int serv, int moduleId, String navBiz, String subNavBiz, int recommend) {
        // Passes a fresh empty list and a null sourceId to the full module constructor.
        this(new ArrayList<SlipChannelInfo>(), serv, moduleId, navBiz, subNavBiz, recommend, null);
    }

    /** Channels of a search. */
    public SlipParam(String keyword, String searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
    }

    /** Channels of a region. */
    public SlipParam(List<SlipChannelInfo> slipChannels, String regionCode) {
        setSlipChannels(slipChannels);
        this.regionCode = regionCode;
    }

    public void setSlipChannels(List<SlipChannelInfo> slipChannels) {
        // A null argument becomes a new empty list. A non-null list is kept as given, not copied,
        // so later changes the caller makes to it show here.
        this.slipChannels = slipChannels == null ? new ArrayList<SlipChannelInfo>() : slipChannels;
    }
}
