/*
 * A holder of public fields with no behaviour. Every list and the set start empty, so code that
 * fills a module can add to them without first checking for null.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.live.livedata.CommonTitleInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * What the live home keeps of one module of a page (see ILiveCore.putModuleData): its items and
 * lines, the channels that can be slid through, and the uids shown but not yet reported as seen.
 */
public class LiveModuleData {
    public int type;
    public int subType;
    public int subId;
    public int moduleType;
    public int duplicate;
    public int recommend;
    public int posCount;
    /** The module's state as the page recorded it (ILiveCore.recordModuleState). */
    public int state;
    /** The module's flag (ILiveCore.getModuleFlag). */
    public int flag;
    public List<HomeItemInfo> data = new ArrayList<>();
    /**
     * A list of lists, so the lines keep the grouping in which each inner list was added.
     */
    public List<List<LineData>> modulesLineData = new ArrayList<>();
    public List<CommonTitleInfo> moduleTitles = new ArrayList<>();
    public List<SlipChannelInfo> slipInfos = new ArrayList<>();
    public List<Long> slipUids = new ArrayList<>();
    /**
     * A LinkedHashSet keeps uids in the order they were added and ignores a uid added a second
     * time.
     */
    public LinkedHashSet<Long> uidSet = new LinkedHashSet<>();
}
