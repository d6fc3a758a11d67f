/*
 * Nearly every page-level call takes a cache key string that names one page. State written under a
 * key (home fragment data, module data, lines, near tab, dropdown config, pageable modules) is
 * read back with that same key. The request methods return void, so their results arrive later
 * rather than as return values; the get and is methods answer directly. A page is registered with
 * registerLiveClient, prepared with prepareRequest before its first request, and unregistered to
 * drop its data.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.livedata.DropdownConfigInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LabelListInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The live home's data: the navigation, each tab's home page and more pages, labels, the near tab
 * and the page states the screens keep.
 */
public interface ILiveCore extends IBaseCore {

    LabelNavInfo getLabelNavInfo();

    void setLabelNavInfo(LabelNavInfo labelNavInfo);

    void requestLiveNavData();

    void requestBizName();

    void requestIdxConfig();

    /**
     * requestHomePageData below takes the same arguments plus a trailing loadType.
     */
    void requestHomePage(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey);

    void requestHomePageData(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey, int loadType);

    /**
     * requestPage and loadType are both ints, so swapping them still compiles. Unlike
     * requestHomePageData, this call puts cachedKey last.
     */
    void requestMorePage(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, int requestPage, int loadType, String cachedKey);

    /**
     * Label pages are named by label name instead of nav info, but the call still takes a cache
     * key.
     */
    void requestLabelPage(String labelName, int requestPage, int loadType, String cachedKey);

    void requestPreviewInfo(int requestPage);

    void requestChannelPreviewInfo();

    void requestTopicList(int requestPage);

    void requestTopicDetail(int page, int topicId);

    /**
     * Writes its result into the caller's resultList instead of returning a list, so the caller
     * creates and owns both lists.
     */
    void pairHomeItems(List<HomeItemInfo> dataList, List<LineData> resultList);

    void requestSubNavHomePage(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey, int loadType);

    /**
     * Same argument order as requestMorePage: the two int arguments come before the cache key.
     */
    void requestSubNavMorePages(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, int requestPage, int loadType, String cachedKey);

    void notifyHiddenChanged(boolean hidden);

    void navigateToItem(int pos);

    boolean isNavDataLoaded();

    /**
     * Has a public setter, so callers outside the core may change the loaded flag too.
     */
    void setNavDataLoaded(boolean loaded);

    void requestChannelAnchorInfo(long tid, String pgramId);

    void requestUiControllers();

    int findDuanpaiNavIndex();

    LiveNavInfo getCurrentNavInfo();

    void setCurrentNavInfo(LiveNavInfo currentNavInfo);

    /**
     * Each call carries its own session id, module id and type along with the list of uids, boxed
     * as Long.
     */
    void sendEverSeenLiveUids(List<Long> liveUids, String sessionId, int moduleId, String type);

    void putHomeFragmentData(String cachedKey, HomeFragmentData data);

    HomeFragmentData getHomeFragmentData(String cachedKey);

    /**
     * Module data is addressed by the cache key and the module id together, so one module id can
     * hold different data on two pages.
     */
    void putModuleData(String cachedKey, int moduleID, LiveModuleData moduleData);

    LiveModuleData getModuleData(String cachedKey, int moduleID);

    void recordModuleState(String cachedKey, int moduleId, int state);

    List<Integer> getModuleIds(String cachedKey);

    void removeModuleUid(String cachedKey, int moduleId, long uid);

    /**
     * Takes no uid list, unlike sendEverSeenLiveUids; only the key and the session id are passed
     * in.
     */
    void sendPendingSeenLiveUids(String cachedKey, String sessionId);

    List<LiveNavInfo> getNavList();

    HashMap<String, String> getBizNameMap();

    HashMap<String, String> getIdxConfigMap();

    int getStyleSwitch();

    int getReportNoViewSwitch();

    int getModuleFlag(String cachedKey, int moduleID);

    /**
     * Stores a list of the same ArrayList<LineData> type as HomeFragmentData.lineDataList, under a
     * page key.
     */
    void setLineDataList(String cacheKey, ArrayList<LineData> dataList);

    ArrayList<LineData> getLineDataList(String cacheKey);

    /**
     * Takes no cache key, unlike the page calls, and neither does getSavedPosition.
     */
    void setSavedPosition(int position);

    int getSavedPosition();

    int getLastSelectedIndex();

    void setLastSelectedIndex(int lastSelectedIndex);

    void setSlipParam(SlipParam slipParam);

    SlipParam getSlipParam();

    void sendPlayRecordReq(long uid, String info);

    ArrayList<String> getSpeTypeNames();

    ArrayList<SpeItemInfo> getSpeItems(String type);

    void selectPreviewBiz(String previewBiz);

    String getPreviewBiz();

    int getSpeItemIndex();

    void setSpeItemIndex(int position, boolean refresh);

    /**
     * Program ids come as Integer here, while PIsReservationProgramReq holds them as Uint32.
     */
    void sendReservationCheckReq(List<Integer> programIds);

    /**
     * reservationUid has the name and type of PReservationProgramReq's field, whose constants are
     * RESERVE and CANCEL; programId here is an int rather than a Uint32.
     */
    void sendReservationReq(int programId, Uint32 reservationUid);

    void setPreviewSids(long previewSid, long previewSubSid);

    /**
     * Sub-nav selection is keyed by the biz string, not by cache key, so its arguments cannot tell
     * two pages of the same biz apart.
     */
    int getSubNavSelected(String biz);

    void setSubNavSelected(String biz, int position);

    /**
     * Unlike putHomeFragmentData, this takes no cache key; getFragmentModuleData below likewise
     * asks only for a module id.
     */
    void setFragmentData(HomeFragmentData data);

    LiveModuleData getFragmentModuleData(int moduleId);

    LocationInfo getLocationInfo();

    /**
     * Every near tab call takes the page's cache key, so near tab state is addressed per page.
     */
    void initNearTab(String cacheKey);

    NearTabInfo getNearTabInfo(String cacheKey);

    void setNearTabExpanded(boolean expanded, String cacheKey);

    void updateNearSubNav(String provinceOpt, String cityOpt, String cacheKey);

    /**
     * Longitude comes before latitude, and both are strings.
     */
    void setNearTabLocation(String lng, String lat, String cacheKey);

    void setNearTabExtra(String extra, String link, String cacheKey);

    void requestAreaInfo();

    /**
     * A LinkedHashMap iterates in insertion order, so areas and their lists come back in the order
     * they were put.
     */
    LinkedHashMap<String, List<String>> getAreaMap();

    void notifyRefreshNearPage(String cacheKey);

    void notifyScrollToHead(String cacheKey, int delay);

    String getAreaCode(String areaName);

    /**
     * Recording and reporting take the same cache key, so statistics gathered for one page are
     * reported under that page's key.
     */
    void recordHomeItemForHiido(String cacheKey, HomeItemInfo itemInfo);

    void reportRecommendStats(String cacheKey);

    void putLabelList(String labelName, LabelListInfo listInfo);

    ArrayList<HomeItemInfo> getLabelList(String labelName, boolean needChange);

    int getLabelListIndex(String labelName);

    void requestOperationalConfig();

    /**
     * Takes the same DropdownConfigInfo type as HomeFragmentData.dropdownConfig, under a page key.
     */
    void setDropdownConfig(String cacheKey, DropdownConfigInfo config);

    DropdownConfigInfo getDropdownConfig(String cacheKey);

    /** Whether the navigation request is still waiting for its answer. */
    boolean isLoading();

    /** Drops every page's data and the navigation list, so the next navigation answer replaces them. */
    void clearHomeData();

    /** Drops the first page preloaded on entering the home. */
    void clearEnterCache();

    /** Drops the rows every page keeps for showing again. */
    void clearLineData();

    /** Drops the reservation (follow) request waiting for its answer. */
    void clearFollowData();

    /** Drops what the page under the key keeps, and its record of the biz it shows. */
    void clearCache(String cacheKey, String biz);

    /** Records which nav (biz) the page under the key shows. */
    void setPageBiz(String cacheKey, String biz);

    /** Forgets the page's pageable modules before its first page is asked for again. */
    void resetPageRequest(String cacheKey);

    /** setPageBiz and resetPageRequest together, before a page's first request. */
    void prepareRequest(String cacheKey, String biz);

    /** A page under the key starts taking this core's answers; its data is kept until unregistered. */
    void registerLiveClient(String cacheKey);

    /** Drops the data of the page under the key; null drops every registered page and the module opened last. */
    void unregisterLiveClient(String cacheKey);

    /** The near tab of the page took its new city as its name: the page is refreshed for it. */
    void updateSubNavName(String cacheKey);

    /** Shows the "All" preview group, asking the server for it when none is kept. */
    void requestAllPreview();

    /** Asks for the preview of the given channel. */
    void requestChannelPreview(long topSid, long subSid);

    /** The "slip" switch of the UI controllers: 1 lets a module's live items be slid through. */
    int getSlipSwitch();

    /** Keeps a page's locate tip and its tip for no live nearby on the page's near tab. */
    void reportLocateTips(String locateTips, String noLiveTips, String cacheKey);

    /** Records how many lines the pageable module of the page shows. */
    void setPageInfo(String cacheKey, int moduleId, int count);

    /** The page's record of that pageable module, or null. */
    PageInfo getPageInfo(String cacheKey, int moduleId);

    /** The pageable modules of the page, in the order they were recorded. */
    List<Integer> getPageableIds(String cacheKey);

    /** How many items the page's module has placed so far; 0 when it has none. */
    int getPosCount(String cacheKey, int moduleId);

    /** What a page keeps of one of its pageable modules. */
    class PageInfo {
        /**
         * A new PageInfo holds 0 until setPageInfo records a count; the field is public and not
         * final.
         */
        public int count;
    }
}
