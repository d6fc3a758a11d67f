/*
 * A mutable holder with public fields. ILiveCore stores one per cache key through
 * putHomeFragmentData and getHomeFragmentData. Both maps and moduleIds start empty; lineDataList
 * and dropdownConfig start null.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.live.livedata.DropdownConfigInfo;
import com.garvato.core.live.livedata.LineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the live home keeps of one page (one cache key): its modules, its lines, the
 * recommendation statistics collected on it and whether seen-live uids wait to be reported.
 */
public class HomeFragmentData {
    /**
     * A HashMap keeps no order, so moduleIds is the list that can hold the modules' order.
     */
    public Map<Integer, LiveModuleData> moduleDataMap = new HashMap<>();
    public List<Integer> moduleIds = new ArrayList<>();
    /**
     * Unlike the collections above, it starts null, so readers must check before using it.
     */
    public ArrayList<LineData> lineDataList;
    public boolean pendingSend;
    /** Recommendation token to the uids shown under it, joined by "-". */
    public HashMap<String, String> recommMap = new HashMap<>();
    public int recommCount;
    /** The position of the last recorded item; only later items are recorded. */
    public int lastPos;
    /**
     * Null until a dropdown configuration is set for the page.
     */
    public DropdownConfigInfo dropdownConfig;
}
