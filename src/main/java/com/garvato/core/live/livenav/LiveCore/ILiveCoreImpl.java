/*
 * Implements the live home core: it fetches navigation tabs, home and paged page data, previews,
 * topics, area lists and switch settings over HTTP, parses them mostly on background threads,
 * caches the results under a per-page cache key and reports them to ILiveCoreClient listeners,
 * usually on the main thread. Per-page state lives in homeFragmentDataMap, with parallel per-key
 * maps for paging (pageInfoMap), nearby-tab options (nearTabMap) and page biz names (pageBizMap);
 * unregisterLiveClient clears all four for a key. The navigation response fills navList only while
 * it is empty, may start a preload of one tab's home page (load type 4) tracked in
 * pendingHomePageItem, and rebuilds the sub-tab selections. A later requestHomePageData with load
 * type 1 for the same page can then reuse that preload instead of going to the network. Pushed
 * protocol messages for popups and program reservations arrive through onReceive, and exposure,
 * play-record and reservation requests leave through sendEntRequest.
 */
package com.garvato.core.live.livenav.LiveCore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestHeaders;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.RequestHelper;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LocationApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.foundation.LocationCache;
import com.garvato.core.live.LiveCore.HomeFragmentData;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.LiveCore.LiveModuleData;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.DropdownConfigInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.IDataParseListener;
import com.garvato.core.live.livedata.IDropdownConfigParseListener;
import com.garvato.core.live.livedata.LabelListInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.live.livedata.SpeListInfo;
import com.garvato.core.live.livedata.TopicDetailInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.live.livenav.livedata.LiveUIController;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.performancemonitor.PerformanceMonitorSwitchController;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ILiveCoreImpl extends AbstractBaseCore implements ILiveCore {
    private static final String TAG = "ILiveCoreImpl";

    /**
     * One empty header set shared by the biz-name, idx-config, anchor-info, UI-controller and area
     * requests; requestWithLocation builds a new RequestHeaders for each call instead.
     */
    private final RequestHeaders commonHeaders = new RequestHeaders();
    private final RequestHelper requestHelper = new RequestHelper();

    /**
     * Filled from the first non-empty navigation response only while it is empty, replaced by the
     * single fallback tab on a network error, and emptied by clearHomeData. getNavList hands out
     * this same instance, so callers see every later change.
     */
    private List<LiveNavInfo> navList = new ArrayList<LiveNavInfo>();
    /**
     * Replaced as a whole by each successful biz-name response rather than merged; it stays empty
     * until the first response arrives.
     */
    private HashMap<String, String> bizNameMap = new HashMap<>();
    /**
     * Region key to list of area names, in the key order of the area JSON because this is a
     * LinkedHashMap. Entries are added or overwritten and never removed.
     */
    private LinkedHashMap<String, List<String>> areaMap = new LinkedHashMap<>();
    /**
     * Area name to area code, filled alongside areaMap. buildLocationParams uses it to turn the
     * chosen city name into a code, and getAreaCode reads it.
     */
    private HashMap<String, String> areaCodeMap = new HashMap<>();
    /**
     * Holds up to four string values (modCount, zeroInterval, reqInterval, preload) copied from
     * the idx config; a key missing from a later response keeps its earlier value.
     */
    private HashMap<String, String> idxConfigMap = new HashMap<>();
    private LiveNavInfo currentNavInfo;
    /**
     * Both switches come from the UI controller response and stay 0 until it arrives.
     * sendPendingSeenLiveUids sends nothing unless reportNoViewSwitch is exactly 1.
     */
    private int styleSwitch = 0;
    private int reportNoViewSwitch = 0;
    /**
     * Page state keyed by cache key. A non-empty home page response, or page 1 of a paged request,
     * puts a fresh HomeFragmentData here. This drops the module data, line list and dropdown
     * config held for that key from the earlier load.
     */
    private HashMap<String, HomeFragmentData> homeFragmentDataMap = new HashMap<>();
    private int savedPosition = -1;
    private int lastSelectedIndex = -1;

    /**
     * Member names of the response envelope. Every Gson-parsed response compares its code member
     * with errorCode.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PAGE_NO = "page_no";
    public static final String KEY_TYPE = "type";

    /**
     * Load type 1 is also the one requestHomePageData treats as the normal load that may reuse a
     * preload.
     */
    public static final int DEFAULT_LOAD_TYPE = 1;
    /**
     * Biz name to selected sub-tab index. restoreSubNavSelection replaces it with a new map each
     * time navigation data arrives.
     */
    private HashMap<String, Integer> subNavSelectMap = new HashMap<>();
    private SlipParam slipParam;
    /**
     * Server code value treated as failure in every Gson-parsed response. It is also the code
     * reported to listeners for failed preview, topic and topic-detail loads, and nothing in this
     * class assigns it again.
     */
    private static int errorCode = -1;
    /**
     * Set only when onGetFindLocation receives a location whose type is valid. An invalid fix
     * leaves the previous value in place, so later requests reuse the last valid location.
     */
    private LocationInfo locationInfo;
    /**
     * Label name to its item list and window index; getLabelList moves the index when asked for a
     * change.
     */
    private HashMap<String, LabelListInfo> labelListMap = new HashMap<>();
    /**
     * Per-key state of a nearby tab: expanded flag, province and city options, location, tips and
     * tab name. Most setters create an entry on demand.
     */
    private HashMap<String, NearTabInfo> nearTabMap = new HashMap<>();

    /**
     * Rebuilt on each successful preview response. "All" is inserted first and holds the whole
     * list; every other key is a biz holding the items with that biz, in first-seen order.
     */
    private LinkedHashMap<String, ArrayList<SpeItemInfo>> speItemMap = new LinkedHashMap<>();
    /**
     * Position inside the "All" preview list; see setSpeItemIndex for how an item id becomes an
     * index.
     */
    private int speItemIndex = 0;
    /**
     * requestPreviewInfo resets it to "All" each time it sends a request; selectPreviewBiz sets
     * it.
     */
    private String previewBiz = "All";

    /**
     * Remembers the program id and uid from the last sendReservationReq. The reservation result
     * handler reports these values, not values taken from the response, so a second call before
     * the first answer overwrites the first. clearFollowData resets both.
     */
    private Uint32 pendingReservationUid;
    private boolean navDataLoaded = false;
    private int pendingProgramId = -1;
    /**
     * Path segments of the channel preview URL; both stay 0 until setPreviewSids is called.
     */
    private long previewSid = 0;
    private long previewSubSid = 0;

    private LabelNavInfo labelNavInfo;

    @Override
    public LabelNavInfo getLabelNavInfo() {
        return labelNavInfo;
    }
    @Override
    public void setLabelNavInfo(LabelNavInfo labelNavInfo) {
        this.labelNavInfo = labelNavInfo;
    }

    /**
     * At most one preload is tracked at a time; requestHomePageData, handlePreloadResponse,
     * clearPendingIfMatch and clearEnterCache are the code that drops it.
     */
    private RequestHomePageItem pendingHomePageItem;

    /**
     * A pending request matches a later call when cacheKey and bucket are equal, navInfo is the
     * same object, and navItem is equal by name, biz and serv. preloaded true means the preload is
     * still in flight; after a usable answer preloaded is false and preloadData holds the raw
     * body.
     */
    private static class RequestHomePageItem {
        public LiveNavInfo navInfo;
        public SubLiveNavItem navItem;
        public int bucket;
        public String cacheKey;
        public boolean preloaded;
        public String preloadData;  // Store the actual data from preload
    }

    /**
     * Runs ICoreManagerBase.addClient first, so this instance is registered for core events before
     * ILiveCoreProtocol.init runs.
     */
    public ILiveCoreImpl() {
        ICoreManagerBase.addClient(this);
        ILiveCoreProtocol.init();
    }

    /**
     * Builds one fallback tab (id 1, serv 1, biz "index") and replaces the contents of navList
     * with it. It returns the field itself, so listeners receive the live list.
     */
    private List<LiveNavInfo> createDefaultNavList() {
        LiveNavInfo navInfo = new LiveNavInfo();
        navInfo.id = 1;
        navInfo.serv = 1;
        navInfo.name = "热门";
        navInfo.icon = 0;
        navInfo.biz = "index";
        navList.clear();
        navList.add(navInfo);
        return navList;
    }

    /**
     * 请求导航栏数据
     */
    @Override
    public void requestLiveNavData() {
        // 数据返回回调
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleNavResponse(response);
            }

            // The HTTP callback clears navLoading at once, so isLoading turns false before the
            // body is parsed. Parsing and notification run as a direct task on RxJava's single
            // scheduler, which keeps separate navigation responses from parsing at the same time.
            public void handleNavResponse(final String response) {
                navLoading = false;
                Schedulers.single().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(response); // 解析json数据为jsonElement
                            JsonObject jsonObject = el.getAsJsonObject(); // jsonElement转为jsonObject
                            Logger2.i(TAG, response);
                            // A body whose code is -1 re-sends the current navList, which may be
                            // empty or hold an earlier result, and does not change navDataLoaded.
                            // If the code member is missing, get returns null and getAsInt throws,
                            // so the catch below reports an empty list.
                            if (jsonObject.get(KEY_CODE).getAsInt() == errorCode) { // 服务器给的
                                Logger2.i(TAG, "error code = " + errorCode);
                                ICoreManagerBase.getCore(IHandlerCore.class)
                                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", navList);
                            } else {
                                // Starts as an empty list, so an empty or absent data array still
                                // produces a successful notification with no tabs.
                                List<LiveNavInfo> result = new ArrayList<>();
                                JsonArray dataList = jsonObject.getAsJsonArray(KEY_DATA); //获得json中data数组
                                Logger2.i(this, "requestNavData datalist = " + dataList.toString());
                                if (dataList != null && dataList.size() > 0) {
                                    result = JsonUtils.parseArray(dataList.toString(), LiveNavInfo.class);
                                }
                                // Marked loaded once the body parsed, even when it holds no tabs.
                                setNavDataLoaded(true);
                                Logger2.i(TAG, "requestNavData size = " + result.size());
                                // Only the first non-empty result fills navList; later responses
                                // leave it untouched but are still sent to listeners. The preload
                                // is started only on that first fill, so after clearHomeData the
                                // next response fills the list and preloads again.
                                if (result.size() > 0 && navList.size() <= 0) {
                                    navList.addAll(result);
                                    preloadFirstNavPage(navList);
                                    Logger2.i(this, "navList add originalNavList");
                                }
                                //after nav data requested, then restore local data and reset subnav select data
                                restoreSubNavSelection();
                                // Listeners get this response's list, not navList; the two differ
                                // whenever navList was already filled.
                                ICoreManagerBase.getCore(IHandlerCore.class)
                                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", result);
                            }
                        } catch (Throwable f) {
                            // Any parse failure, including a body that is not a JSON object, marks
                            // navigation data as not loaded and reports an empty list.
                            Logger2.e(TAG, "requestNavData Throwable error");
                            setNavDataLoaded(false);
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", new ArrayList<LiveNavInfo>());
                        }
                    }
                });
            }
        };
        // On a network error navList is replaced by the fallback tab and that list is sent to
        // listeners, while navDataLoaded is set to false.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestNavData onErrorResponse = " + error);
                navLoading = false;
                setNavDataLoaded(false);
                // 当获取网址错误时我们会提供一个本地默认的
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", createDefaultNavList());
            }
        };
        // Set before the request goes out; the success path and the error path both clear it.
        navLoading = true;
        // Adds the cached location from LocationApi as query parameters; see requestWithLocation.
        requestWithPersistLocation(UrlSettings.NAVS_URL, callback, errorListener);
        Logger2.i(this, "requestNavData");
    }

    /**
     * Equal when both references are the same object, including both null. With exactly one null
     * the answer is false; otherwise name, biz and serv must all match.
     */
    private boolean isSameNavItem(SubLiveNavItem dest, SubLiveNavItem source) {
        if (dest == source) {
            return true;
        }
        if (dest == null || source == null) {
            return false;
        }
        return StringUtils3.isEquals(dest.name, source.name)
                && StringUtils3.isEquals(dest.biz, source.biz)
                && dest.serv == source.serv;
    }

    /**
     * navInfo is compared by identity, so a different LiveNavInfo object with the same content
     * does not match the pending item.
     */
    private boolean isPendingRequest(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey) {
        return pendingHomePageItem != null
                && StringUtils3.isEquals(pendingHomePageItem.cacheKey, cachedKey)
                && pendingHomePageItem.bucket == bucket
                && pendingHomePageItem.navInfo == navInfo
                && isSameNavItem(pendingHomePageItem.navItem, navItem);
    }

    /**
     * Clears the pending item only when the failed request is still the pending one, so a newer
     * pending item survives a late error from an older request.
     */
    private void clearPendingIfMatch(LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey, int loadType) {
        if (isPendingRequest(navInfo, navItem, bucket, cachedKey)) {
            pendingHomePageItem = null;
        }
    }

    /**
     * Gets the body of a load type 4 request. If the pending item no longer matches, for example
     * because a normal load already used it or clearEnterCache ran, the body is dropped.
     */
    private void handlePreloadResponse(String response, LiveNavInfo navInfo, SubLiveNavItem navItem, int bucket, String cachedKey, int loadType) {
        if (!isPendingRequest(navInfo, navItem, bucket, cachedKey)) {
            return;
        }
        // The body is kept only when it is non-empty and the page has no line data yet. Setting
        // preloaded to false tells the next type 1 load that the answer has arrived and can be
        // parsed.
        if (loadType == 4 && !StringUtils3.isEmpty(response)) {
            HomeFragmentData existingData = getHomeFragmentData(cachedKey);
            if (existingData == null || existingData.lineDataList == null || existingData.lineDataList.size() == 0) {
                pendingHomePageItem.preloaded = false;
                pendingHomePageItem.preloadData = response;
                return;
            }
        }
        // An empty body, or a page that already shows lines from another load, ends the preload
        // without keeping anything.
        pendingHomePageItem = null;
    }

    /**
     * 预加载第一个导航的首页数据
     */
    private void preloadFirstNavPage(List<LiveNavInfo> navList) {
        // 检查预加载开关
        if (!PerformanceMonitorSwitchController.isHomePagePreloadEnabled()) {
            // The preload switch is read on each call, so turning it off stops later preloads but
            // not one already in flight.
            return;
        }
        
        // 获取配置的预加载导航索引
        int preloadIndex = PerformanceMonitorSwitchController.getHomePagePreloadIndex();
        // The configured index must lie inside navList. Example: with three tabs, index 3 or -1
        // does nothing and index 2 preloads the third tab.
        if (preloadIndex < 0 || navList.size() <= preloadIndex) {
            return; // 配置的索引无效
        }

        LiveNavInfo info = navList.get(preloadIndex);
        if (info != null) {

            SubLiveNavItem navItem;
            // A tab with exactly one sub-nav is preloaded through that sub-nav. Any other tab gets
            // a synthesized item with its own serv and name and biz "idx".
            if (info.navs != null && info.navs.size() == 1) {
                navItem = info.navs.get(0);
            } else {
                navItem = new SubLiveNavItem(info.serv, info.name, "idx", 0, 0);
            }

            String cachedKey;
            // The key has to equal the one the page later passes to requestHomePageData, or
            // isPendingRequest never matches and the preload is never reused. Example: tab biz
            // "index" with the synthesized item gives "index" + "idx" + "idx" = "indexidxidx".
            cachedKey = info.biz + navItem.biz + "idx";

            // Only preload if not already cached
            if (getLineDataList(cachedKey) == null) {
                // Store pending request for later use
                if (pendingHomePageItem == null) {
                    // A new pending item is created only when none exists. If one is already
                    // tracked, the request below is still sent, but its answer is dropped because
                    // it does not match the pending item.
                    pendingHomePageItem = new RequestHomePageItem();
                    pendingHomePageItem.navInfo = info;
                    pendingHomePageItem.navItem = navItem;
                    pendingHomePageItem.bucket = 0;
                    pendingHomePageItem.cacheKey = cachedKey;
                    // preloaded starts true, so a type 1 load that arrives before the answer
                    // returns without sending a second request. The request then goes out with
                    // bucket 0 and load type 4.
                    pendingHomePageItem.preloaded = true;
                }

                // Create a special request with preload flag
                requestHomePageData(info, navItem, 0, cachedKey, 4);
            }
        }
    }

    /**
     * Fetches the mapping of live biz codes to display names; it is parsed on AsyncTaskExecutor
     * and a network error is only logged.
     */
    @Override
    public void requestBizName() {
        // 数据返回回调
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleBizNameResponse(response);
            }

            public void handleBizNameResponse(final String response) {
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<HashMap<?, ?>>() {
                            }.getType();
                            // The parsed map replaces the field, so a later response fully
                            // overwrites the earlier mapping; a parse failure leaves the old map
                            // in place.
                            bizNameMap = gson.fromJson(response, type);
                        } catch (Throwable f) {
                            Logger2.e(this, "requestBizName Throwable error" + f.toString());
                        }
                    }
                }, 0);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestBizName onErrorResponse = " + error);
            }
        };
        String url = UrlSettings.RESOURCE_BIZ_URL; //获取直播类型映射地址
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(commonHeaders);
        HttpManager.getInstance().get(url, params, callback, errorListener);
        Logger2.i(this, "requestBizName");
    }

    /**
     * Fetches the home idx config; each known member is copied into idxConfigMap as a string, and
     * unknown members are ignored.
     */
    @Override
    public void requestIdxConfig() {
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleIdxConfigResponse(response);
            }

            public void handleIdxConfigResponse(final String response) {
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(response);
                            JsonObject jsonObject = el.getAsJsonObject();
                            // getAsString turns a JSON number such as 5 into "5", so all four
                            // values are stored as strings whatever the JSON type.
                            if (jsonObject.has("modCount")) {
                                String modCount = jsonObject.get("modCount").getAsString();
                                idxConfigMap.put("modCount", modCount);
                            }
                            if (jsonObject.has("zeroInterval")) {
                                String zeroInterval = jsonObject.get("zeroInterval").getAsString();
                                idxConfigMap.put("zeroInterval", zeroInterval);
                            }
                            if (jsonObject.has("reqInterval")) {
                                String reqInterval = jsonObject.get("reqInterval").getAsString();
                                idxConfigMap.put("reqInterval", reqInterval);
                            }
                            if (jsonObject.has("preload")) {
                                String preloadConfig = jsonObject.get("preload").getAsString();
                                idxConfigMap.put("preload", preloadConfig);
                            }
                        } catch (Throwable f) {
                            Logger2.e(this, "requestIdxConfig Throwable error" + f.toString());
                        }
                    }
                }, 0);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestIdxConfig onErrorResponse = " + error);
            }
        };
        String url = UrlSettings.IDX_JSON_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(commonHeaders);
        HttpManager.getInstance().get(url, params, callback, errorListener);
        Logger2.i(this, "requestIdxConfig");
    }

    /**
     * Load type 3 never reuses a preload; if the page matches the pending item, that item is
     * dropped before the fresh request goes out.
     */
    @Override
    public void requestHomePage(final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final String cachedKey) {
        requestHomePageData(navInfo, navItem, bucket, cachedKey, 3);
    }

    /**
     * Turns a home page body into line data and dropdown config for one cache key and reports
     * both. A parse error is sent to onRequestHomePage with a null list and load type 0.
     */
    private void parseHomePageResponse(String response, final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final String cachedKey, final int loadType) {
        IDataParseListener parseCallback = new IDataParseListener() {
            @Override
            public void onParseError(int code, int decreasePosition) {
                Logger2.e(this, "requestHomePage:" + navInfo.getName() + " onParseError:" + code);
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestHomePage", null, cachedKey, 0);
            }

            @Override
            public void onParseSuccess(final List<LineData> result, final int loadType) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestHomePage", result, cachedKey, loadType);
            }
        };

        // Stores the dropdown config in the page's HomeFragmentData before telling listeners about
        // it, so getDropdownConfig already returns the new value when they react.
        IDropdownConfigParseListener configParseListener = new IDropdownConfigParseListener() {
            @Override
            public void onParseSuccess(final String cacheKey, int hasMore, DropdownConfigInfo dropdownConfig) {
                // 保存dropdownConfig
                setDropdownConfig(cacheKey, dropdownConfig);
                // 通知UI组件dropdownConfig
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onDropdownConfigParse", cacheKey, hasMore, dropdownConfig);
            }
        };

        // 响应成功, 解析数据并回调结果.
        if (!StringUtils2.isEmpty(response)) {
            // A non-empty body replaces the page's HomeFragmentData before parsing, dropping the
            // earlier line data, module data and dropdown config for this key. An empty body keeps
            // the old entry.
            HomeFragmentData mFragmentData = new HomeFragmentData();
            putHomeFragmentData(cachedKey, mFragmentData);
        }
        Logger2.i("requestHomePage", "onResponse = " + (response == null ? 0 : response.length()));
        DataParser parser = DataParser.getInstance();
        // Items are parsed first and the dropdown config second, both from the same body.
        // setDropdownConfig does nothing when the key has no HomeFragmentData, as with an empty
        // body and no earlier entry.
        parser.parseData(response, parseCallback, cachedKey, navInfo, navItem);
        parser.parseDropdownConfig(response, configParseListener, cachedKey);
    }

    /**
     * Handles a matching pending preload first. Load type 4 is the preload, 3 comes from
     * requestHomePage, and 1 is the normal load that may reuse the preload. For type 1: if the
     * preload is still in flight (preloaded == true), return without sending a second request. If
     * the preload response was kept in preloadData, parse that instead of going to the network.
     * Any other load type except the preload itself drops the pending item for the same page and
     * sends a fresh request.
     */
    @Override
    public void requestHomePageData(final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final String cachedKey, final int loadType) {
        // The pending check runs before any request is built, so a reused preload costs no network
        // call.
        if (isPendingRequest(navInfo, navItem, bucket, cachedKey)) {
            if (loadType == 1) {
                // 预加载请求仍在进行中
                if (pendingHomePageItem.preloaded) {
                    // The preload is still in flight; its answer is kept for a later type 1 call,
                    // and this call sends nothing.
                    return;
                }
                if (!StringUtils3.isEmpty(pendingHomePageItem.preloadData)) {
                    Logger2.i(TAG, "use preload Homepage data! " + (navInfo != null ? navInfo.getName() : ""));
                    // The stored body is parsed as if it had just arrived with load type 1, and
                    // the pending item is dropped right after, so a body is used at most once.
                    parseHomePageResponse(pendingHomePageItem.preloadData, navInfo, navItem, bucket, cachedKey, loadType);
                    pendingHomePageItem = null;
                    return;
                }
                // The preload ended without a kept body, so the pending item is dropped and a
                // normal request follows.
                pendingHomePageItem = null;
            } else if (loadType != 4) {
                // Load type 4 keeps the pending item, because it is the preload that
                // preloadFirstNavPage has just registered.
                pendingHomePageItem = null;
            }
        }

        // 数据返回回调
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleHomePageResponse(response);
            }

            // Preload answers are never parsed here; handlePreloadResponse only stores them for
            // the next type 1 call.
            public void handleHomePageResponse(final String response) {
                if (loadType == 4) {
                    handlePreloadResponse(response, navInfo, navItem, bucket, cachedKey, loadType);
                } else {
                    parseHomePageResponse(response, navInfo, navItem, bucket, cachedKey, loadType);
                }
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed preload frees the pending slot, so the next type 1 load for the page
                // goes to the network instead of waiting.
                if (loadType == 4) {
                    clearPendingIfMatch(navInfo, navItem, bucket, cachedKey, loadType);
                }
                // Listeners get a null list and load type 0 even for a failed preload; this uses
                // notifyClients rather than the main-thread variant.
                Logger2.e(this, "requestHomePage:" + navInfo.getName() + " onErrorResponse = " + error);

                // 发现请求首页,无网络时.请求拉取错误返回时, 应该返回数据
                notifyClients(ILiveCoreClient.class, "onRequestHomePage", null, cachedKey, 0);
            }
        };
        // Near or discover tabs go through IMobileLiveCore when that core is available; all other
        // tabs go straight to HttpManager.
        String strUrl = LivingCoreConstant.buildNavUrl(navInfo, navItem);
        // 线上判断是否需要定位
        IMobileLiveCore mMobileLiveCore = LivingCoreConstant.isNearOrDiscoverNav(navInfo, navItem)
                ? CoreFactory.getCore(IMobileLiveCore.class) : null;
        if (mMobileLiveCore != null) {
            // 如果我们发现有"附近"子标签,我们就初始化好它,在我们充值数据的时候,再去取值.
            if (nearTabMap.get(cachedKey) == null) {
                // Creates the nearby-tab state before the request, so buildLocationParams can find
                // it when the location callback builds the parameters.
                nearTabMap.put(cachedKey, new NearTabInfo());
            }
            // Passes the bucket and cache key through; onGetFindLocation in this class has
            // matching parameters for the follow-up request.
            mMobileLiveCore.request(getContext(), strUrl, callback, errorListener, bucket, cachedKey);
        } else {
            RequestParams params = CommonParamUtil.buildCommonParams();
            // The bucket and load type are sent as the bkt and loadType query parameters.
            params.addParam("bkt", String.valueOf(bucket));
            params.addParam("loadType", String.valueOf(loadType));
            HttpManager.getInstance().get(strUrl, params, true, callback, errorListener);
        }
        Logger2.i(this, "requestHomePage:" + navInfo.getName());
    }

    /**
     * Loads one further page of modules for a tab. Parse errors and network errors both reach
     * onRequestMorePage with a null list and load type 1.
     */
    @Override
    public void requestMorePage(final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final int requestPage, final int loadType, final String cachedKey) {
        // 首先声明一个数据处理回调, 在处理好解析数据后需要回调给接口调用者.
        IDataParseListener callback = new IDataParseListener() {
            @Override
            public void onParseError(int code, int decreasePosition) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestMorePage", null, 1, cachedKey);
            }

            @Override
            public void onParseSuccess(final List<LineData> result, final int loadType) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestMorePage", result, loadType, cachedKey);
            }
        };
        // 数据返回回调, 成功时调用DataParser处理数据解析
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleMorePageResponse(response);
            }

            public void handleMorePageResponse(String response) {
                // 响应成功, 解析数据并回调结果.
                if (homeFragmentDataMap.get(cachedKey) == null || requestPage == 1) {
                    // Page 1, or a key with no entry yet, starts a fresh HomeFragmentData; later
                    // pages keep the existing entry, so parsed data adds to it.
                    homeFragmentDataMap.put(cachedKey, new HomeFragmentData());
                }
                Logger2.i("requestMorePage", "onResponse = " + (response == null ? 0 : response.length()));
                // requestPage == 1 is passed as the first-page flag, and the bucket goes in the
                // fourth argument.
                DataParser.getInstance().parseHomeData(response, callback, requestPage == 1, bucket, cachedKey);
            }
        };
        // 请求异常回调, 直接回调给接口调用者, 还是当作数据错误处理.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestMorePage", null, 1, cachedKey);
            }
        };

        String strUrl = LivingCoreConstant.buildModuleUrl(navInfo, navItem, bucket, requestPage);

        // 线上需要调研定位
        IMobileLiveCore mMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        // The location route needs both a near or discover tab and an available IMobileLiveCore;
        // otherwise a plain HTTP request is sent.
        boolean isLocationOnline = LivingCoreConstant.isNearOrDiscoverNav(navInfo, navItem);
        if (isLocationOnline && mMobileLiveCore != null) {
            mMobileLiveCore.request(getContext(), strUrl, responseListener, errorListener, 0, cachedKey);
        } else {
            RequestParams params = CommonParamUtil.buildCommonParams();
            // More-page requests always send bkt 0; the bucket argument reaches only the URL
            // builder and the parser.
            params.addParam("bkt", String.valueOf(0));
            HttpManager.getInstance().get(strUrl, params, responseListener, errorListener);
        }
        Logger2.i(this, "requestMorePage");
    }

    /**
     * Same flow as requestMorePage for a tag page, with no location route. The load type is passed
     * where requestMorePage passes the bucket.
     */
    @Override
    public void requestLabelPage(String labelName, final int requestPage, final int loadType, final String cachedKey) {
        // 首先声明一个数据处理回调, 在处理好解析数据后需要回调给接口调用者.
        IDataParseListener callback = new IDataParseListener() {
            @Override
            public void onParseError(int code, int decreasePosition) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLabelPage", null, 1, cachedKey);
            }

            @Override
            public void onParseSuccess(final List<LineData> result, final int loadType) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLabelPage", result, loadType, cachedKey);
            }
        };
        // 数据返回回调, 成功时调用DataParser处理数据解析
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleLabelPageResponse(response);
            }

            public void handleLabelPageResponse(String response) {
                // 响应成功, 解析数据并回调结果.
                if (homeFragmentDataMap.get(cachedKey) == null || requestPage == 1) {
                    // Page 1 resets the label page's data in the same way as for module pages.
                    homeFragmentDataMap.put(cachedKey, new HomeFragmentData());
                }
                DataParser.getInstance().parseHomeData(response, callback, requestPage == 1, loadType, cachedKey);
            }
        };
        // 请求异常回调, 直接回调给接口调用者, 还是当作数据错误处理.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestLabelPage", null, 1, cachedKey);
            }
        };
        // 正式请求发起方法. 组装请求Url,才有统一回调, 异常回调. 发起异步请求.
        String findUrl = LivingCoreConstant.buildTagUrl(labelName, requestPage);
        // 网络请求所需公共参数
        RequestParams params = CommonParamUtil.buildCommonParams();
        // Only the common parameters are sent; the label name and page are part of the URL.
        HttpManager.getInstance().get(findUrl, params, responseListener, errorListener);
        Logger2.i(this, "onRequestLabelPage");
    }

    /**
     * Loads one page of program previews and indexes it by biz into speItemMap. Every failure,
     * whether empty body, error code, missing data, parse error or network error, ends in
     * notifyPreviewError with the requested page.
     */
    @Override
    public void requestPreviewInfo(final int requestPage) {
        // 数据返回回调
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handlePreviewResponse(response);
            }

            public void handlePreviewResponse(String response) {
                // An empty body fails at once, before any work is queued on the executor.
                if (StringUtils2.isEmpty(response)) {
                    notifyPreviewError(requestPage);
                    return;
                }
                final String responseFinal = response;
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(responseFinal); // 解析json数据为jsonElement
                            JsonObject jsonObject = el.getAsJsonObject(); // jsonElement转为jsonObject
                            // A -1 code fails here, before speItemMap is touched, so the previous
                            // preview index remains.
                            if (jsonObject.get(KEY_CODE).getAsInt() == errorCode) {
                                notifyPreviewError(requestPage);
                                return;
                            }
                            // speItemMap is replaced before data is parsed, so a failure after
                            // this point leaves it empty and getSpeTypeNames returns null.
                            speItemMap = new LinkedHashMap<>();
                            SpeListInfo listInfo = null;
                            // The previews sit under the data member here, while
                            // requestChannelPreviewInfo parses the whole body.
                            JsonObject dataObj = jsonObject.getAsJsonObject(KEY_DATA);
                            if (dataObj != null) {
                                listInfo = JsonUtils.parseObject(dataObj, SpeListInfo.class);
                            }
                            if (listInfo == null) {
                                notifyPreviewError(requestPage);
                                return;
                            }
                            // Indexing happens before listeners are told, so they can call
                            // getSpeItems or getSpeTypeNames from the callback.
                            indexSpeItemsByBiz(listInfo.data);
                            // Reports code 0, the list, the requested page and the last-page flag
                            // from the server.
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, listInfo.data, requestPage, listInfo.isLastPage);
                        } catch (Throwable f) {
                            notifyPreviewError(requestPage);
                        }
                    }
                }, 0);
            }

        };
        // 请求异常回调, 直接回调给接口调用者, 还是当作数据错误处理.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyPreviewError(requestPage);
            }
        };

        String url = UrlSettings.PREVIEW_INFO_LIST_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addParam(KEY_PAGE_NO, String.valueOf(requestPage));
        // Any biz filter chosen earlier is reset as soon as a new preview list is requested.
        previewBiz = "All";
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
        Logger2.i(this, "[livingpreview].[request]");
    }

    /**
     * True when the host app id equals the one string compared here; the channel preview and
     * operational config requests return at once in that case.
     */
    public static boolean isSpecialHostState() {
        HostState hostState = HostStore.INSTANCE.getState();
        return "yym35and".equals(hostState.getAppId());
    }

    /**
     * Loads previews for one channel and reports them as a single page; unlike requestPreviewInfo
     * it leaves speItemMap unchanged.
     */
    @Override
    public void requestChannelPreviewInfo() {
        if (isSpecialHostState()) {
            return;
        }
        // Data return callback
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleChannelPreviewResponse(response);
            }

            public void handleChannelPreviewResponse(String response) {
                if (StringUtils2.isEmpty(response)) {
                    notifyPreviewError(1);
                    return;
                }
                final String responseFinal = response;
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(responseFinal); // Parse json data into jsonElement
                            JsonObject jsonObject = el.getAsJsonObject(); // jsonElement 转为jsonObject
                            // A -1 code fails the request as page 1. A missing code member throws
                            // and is caught, which also fails it.
                            if (jsonObject == null || jsonObject.get(KEY_CODE).getAsInt() == errorCode) {
                                notifyPreviewError(1);
                                return;
                            }

                            // The whole body is parsed as SpeListInfo, not its data member.
                            SpeListInfo listInfo = JsonUtils.parseObject(jsonObject, SpeListInfo.class);
                            if (listInfo == null) {
                                notifyPreviewError(1);
                                return;
                            }
                            // Always reports page 1 with the last-page flag set to 1, so the
                            // listener treats the result as complete.
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, listInfo.data, 1, 1);
                        } catch (Throwable f) {
                            notifyPreviewError(1);
                        }
                    }
                }, 0);
            }

        };
        // Request exception callback, directly call back to the interface caller, or treat it as a data error.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyPreviewError(1);
            }
        };

        // Both ids go into the path. Example: previewSid 100 and previewSubSid 200 give
        // PREVIEW_V2_URL + "live/100/200"; without setPreviewSids both are "0".
        String url = UrlSettings.PREVIEW_V2_URL + "live/" + previewSid + "/" + previewSubSid;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
        Logger2.i(this, "[channelpreview].[request]");
    }

    /**
     * Sends errorCode, a null list, the page and a last-page flag of 1 to onPreviewInfo.
     */
    void notifyPreviewError(int requestPage) {
        ICoreManagerBase.getCore(IHandlerCore.class)
                .notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", errorCode, null, requestPage, 1);
    }

    /**
     * Loads one page of topics. Listeners always get the code, the list or null, the page and a
     * last-page flag, and that flag is 1 on every failure.
     */
    @Override
    public void requestTopicList(final int requestPage) {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleTopicListResponse(response);
            }

            public void handleTopicListResponse(String response) {
                if (StringUtils2.isEmpty(response)) {
                    ICoreManagerBase.getCore(IHandlerCore.class)
                            .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", errorCode, null, requestPage, 1);
                    return;
                }
                final String responseFinal = response;
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Starts at -1, so a body that throws before the code is read is reported
                        // as -1.
                        int respCode = errorCode;
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(responseFinal);
                            JsonObject jsonObject = el.getAsJsonObject();
                            // A code other than -1 passes on; it is forwarded unchanged to the
                            // listener.
                            respCode = jsonObject.get(KEY_CODE).getAsInt();
                            if (respCode == errorCode) {
                                ICoreManagerBase.getCore(IHandlerCore.class)
                                        .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", respCode, null, requestPage, 1);
                                return;
                            }
                            // A missing data member, or one that parses to null, is reported with
                            // the code that was read and a null list.
                            SpeListInfo listInfo = null;
                            JsonObject dataObj = jsonObject.getAsJsonObject(KEY_DATA);
                            if (dataObj != null) {
                                listInfo = JsonUtils.parseObject(dataObj, SpeListInfo.class);
                            }
                            if (listInfo == null) {
                                ICoreManagerBase.getCore(IHandlerCore.class)
                                        .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", respCode, null, requestPage, 1);
                                return;
                            }
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", respCode, listInfo.data, requestPage, listInfo.isLastPage);
                        } catch (Throwable f) {
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", respCode, null, requestPage, 1);
                        }
                    }
                }, 0);
            }

        };
        // Request exception callback, directly call back to the interface caller, or treat it as a data error.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                int retcode = errorCode;
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", retcode, null, requestPage, 1);
            }
        };

        String url = UrlSettings.TOPIC_INFO_LIST_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addParam(KEY_PAGE_NO, String.valueOf(requestPage));
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
        Logger2.i(this, "[LivingTopicList].[request]");
    }

    /**
     * Loads one page of a topic's details and reports the code with a TopicDetailInfo, or with
     * null when the body carries no data member.
     */
    @Override
    public void requestTopicDetail(final int page, final int topicId) {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleTopicDetailResponse(response);
            }

            public void handleTopicDetailResponse(String response) {
                // An empty body is reported as -1 with no detail, on the calling thread through
                // notifyClients.
                int retcode = errorCode;
                if (StringUtils2.isEmpty(response)) {
                    notifyClients(ILiveCoreClient.class, "onTopicDetailInfo", retcode, null);
                    return;
                }
                final String responseFinal = response;
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        int respCode = errorCode;
                        TopicDetailInfo detailInfo = null;
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(responseFinal);
                            JsonObject jsonObject = el.getAsJsonObject();
                            // The code is read but not checked; the detail is built whenever a
                            // data member exists and is reported with whatever code arrived.
                            respCode = jsonObject.get(KEY_CODE).getAsInt();
                            JsonObject dataObj = jsonObject.getAsJsonObject(KEY_DATA);
                            if (dataObj != null) {
                                JsonArray dataItemsArr = dataObj.getAsJsonArray("dataList");
                                detailInfo = new TopicDetailInfo();
                                // Each of these reads throws when its member is missing; the catch
                                // then sets the code to -1, and the partly filled detailInfo is
                                // still passed on below.
                                detailInfo.isLastPage = dataObj.get("isLastPage").getAsInt();
                                detailInfo.bannerUrl = dataObj.get("bannerUrl").getAsString();
                                detailInfo.topicName = dataObj.get("topicName").getAsString();
                                detailInfo.topicDesc = dataObj.get("topicDesc").getAsString();
                                detailInfo.dataList = (ArrayList<HomeItemInfo>) JsonUtils.parseList(dataItemsArr, HomeItemInfo.class);
                                detailInfo.page = page;
                            }
                        } catch (Throwable f) {
                            respCode = errorCode;
                        }
                        ICoreManagerBase.getCore(IHandlerCore.class)
                                .notifyClientsInMainThread(ILiveCoreClient.class, "onTopicDetailInfo", respCode, detailInfo);
                    }
                }, 0);
            }

        };
        // Request exception callback, directly call back to the interface caller, or treat it as a data error.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(ILiveCoreClient.class, "onTopicDetailInfo", errorCode, null);
            }
        };

        // The topic id becomes a path segment and the page goes in page_no.
        String url = UrlSettings.TOPIC_DATA_URL + "/" + String.valueOf(topicId);
        Logger2.i(this, " url = " + url);
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addParam(KEY_PAGE_NO, String.valueOf(page));
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
    }

    /**
     * Packs items two per line for the double-column layout, writes 1-based positions into the
     * items themselves, and appends the lines to resultList.
     */
    @Override
    public void pairHomeItems(List<HomeItemInfo> dataList, List<LineData> resultList) {
        if (StringUtils2.isEmpty(dataList))
            return;

        // Stops before a single last item. Example: with 5 items the loop builds pairs (1,2) and
        // (3,4), then the odd-length check below adds item 5 alone with pos 5 and no right item.
        for (int i = 0; i < dataList.size() - 1; i += 2) {
            // Each line uses type 1005, with a view type one past its index in
            // DataParser.SUPPORTED_TYPES.
            LineData lineData = new LineData(0, 1005, DataParser.SUPPORTED_TYPES.indexOf(1005) + 1);
            DoubleItemInfo doubleItem = new DoubleItemInfo();
            doubleItem.fromType = 1005;
            doubleItem.leftItem = dataList.get(i);
            doubleItem.leftItem.pos = i + 1;
            doubleItem.rightItem = dataList.get(i + 1);
            doubleItem.rightItem.pos = i + 2;
            lineData.data = doubleItem;
            resultList.add(lineData);
        }

        // Only an odd count leaves an item over; an even count is fully paired by the loop.
        if (dataList.size() % 2 == 1) {
            LineData lineData = new LineData(0, 1005, DataParser.SUPPORTED_TYPES.indexOf(1005) + 1);
            DoubleItemInfo doubleItem = new DoubleItemInfo();
            doubleItem.fromType = 1005;
            doubleItem.leftItem = dataList.get(dataList.size() - 1);
            doubleItem.leftItem.pos = dataList.size();
            doubleItem.rightItem = null;
            lineData.data = doubleItem;
            resultList.add(lineData);
        }
    }

    /**
     * Same request path as requestHomePageData without the preload and dropdown steps. Failures
     * reach onRequestSubNavHomePage with an empty list and result type -1.
     */
    @Override
    public void requestSubNavHomePage(final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final String cachedKey, final int loadType) {
        // 首先声明一个数据处理回调, 在处理好解析数据后需要回调给接口调用者.
        IDataParseListener callback = new IDataParseListener() {
            @Override
            public void onParseError(int code, int decreasePosition) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestSubNavHomePage", new ArrayList<LineData>(), navInfo, -1, loadType);
            }

            @Override
            public void onParseSuccess(final List<LineData> result, final int resultType) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestSubNavHomePage", result, navInfo, resultType, loadType);
            }
        };

        // 数据返回回调, 成功时调用DataParser处理数据解析
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSubNavHomePageResponse(response);
            }

            public void handleSubNavHomePageResponse(String response) {
                // A non-empty body replaces the key's HomeFragmentData before parsing, just as
                // parseHomePageResponse does.
                if (!StringUtils2.isEmpty(response)) {
                    HomeFragmentData mFragmentData = new HomeFragmentData();
                    putHomeFragmentData(cachedKey, mFragmentData);
                }
                Logger2.i("requestSubNavHomePage", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser.getInstance().parseData(response, callback, cachedKey, navInfo, navItem);
            }
        };
        // 请求异常回调, 直接回调给接口调用者, 还是当作数据错误处理.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestSubNavHomePage onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestSubNavHomePage", new ArrayList<LineData>(), navInfo, -1, loadType);
            }
        };

        String strUrl = LivingCoreConstant.buildNavUrl(navInfo, navItem);
        IMobileLiveCore mMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        // The location route is taken only for near or discover sub-navs when IMobileLiveCore
        // exists, and it first makes sure a NearTabInfo exists for the key.
        if (LivingCoreConstant.isNearOrDiscoverNav(navInfo, navItem) && mMobileLiveCore != null) {
            // 如果我们发现有"附近"子标签,我们就初始化好它,在我们充值数据的时候,再去取值.
            if (nearTabMap.get(cachedKey) == null) {
                nearTabMap.put(cachedKey, new NearTabInfo());
            }
            mMobileLiveCore.request(getContext(), strUrl, responseListener, errorListener, bucket, cachedKey);
        } else {
            RequestParams params = CommonParamUtil.buildCommonParams();
            params.addParam("bkt", String.valueOf(bucket));
            HttpManager.getInstance().get(strUrl, params, responseListener, errorListener);
        }
        Logger2.i(this, "requestSubNavHomePage");
    }

    /**
     * Paged variant for sub-navs. Listeners get the list, the result type (-1 on failure), the
     * caller's load type and the bucket, using the notification name as spelled here.
     */
    @Override
    public void requestSubNavMorePages(final LiveNavInfo navInfo, final SubLiveNavItem navItem, final int bucket, final int requestPage, final int loadType, final String cachedKey) {
        // 首先声明一个数据处理回调, 在处理好解析数据后需要回调给接口调用者.
        IDataParseListener callback = new IDataParseListener() {
            @Override
            public void onParseError(int code, int decreasePosition) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequstSubNavMorePages", new ArrayList<LineData>(), -1, loadType, bucket);
            }

            @Override
            public void onParseSuccess(final List<LineData> result, final int resultType) {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onRequstSubNavMorePages", result, resultType, loadType, bucket);
            }
        };
        // 数据返回回调, 成功时调用DataParser处理数据解析
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSubNavMorePagesResponse(response);
            }

            public void handleSubNavMorePagesResponse(String response) {
                // Page 1 or a missing entry resets the key's data, the same as in requestMorePage.
                if (homeFragmentDataMap.get(cachedKey) == null || requestPage == 1) {
                    homeFragmentDataMap.put(cachedKey, new HomeFragmentData());
                }
                Logger2.i("requestSubNavMorePages", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser.getInstance().parseHomeData(response, callback, requestPage == 1, bucket, cachedKey);
            }
        };
        // 请求异常回调, 直接回调给接口调用者, 还是当作数据错误处理.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestSubNavMorePages onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequstSubNavMorePages", new ArrayList<LineData>(), -1, loadType, bucket);
            }
        };
        // 正式请求发起方法. 组装请求Url,才有统一回调, 异常回调. 发起异步请求.
        String strUrl = LivingCoreConstant.buildModuleUrl(navInfo, navItem, bucket, requestPage);
        IMobileLiveCore mMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        boolean isLocationOnline = LivingCoreConstant.isNearOrDiscoverNav(navInfo, navItem);
        // As in requestMorePage, the location route needs both a near or discover sub-nav and the
        // mobile live core.
        if (isLocationOnline && mMobileLiveCore != null) {
            mMobileLiveCore.request(getContext(), strUrl, responseListener, errorListener, 0, cachedKey);
        } else {
            // 网络请求所需公共参数
            RequestParams params = CommonParamUtil.buildCommonParams();
            // Plain HTTP paging also sends bkt 0; the bucket is used only for the URL, the parser
            // and the callback.
            params.addParam("bkt", String.valueOf(0));
            HttpManager.getInstance().get(strUrl, params, responseListener, errorListener);
        }
        Logger2.i(this, "requestSubNavMorePages");
    }

    /**
     * Receives every pushed protocol message; each of the three checks below is independent and
     * tests the max type and min type before casting to the matching class.
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(com.yy.core.yyp.base.IEntProtocol p) {
        //接收到推送来的直播浮窗消息
        if (p.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.MOB_MSG) && p.getMinType().equals(ILiveCoreProtocol.MobMsgPopRsp.MSG_ID)) {
            // A popup message passes its type and data straight to onMobMsgPop listeners.
            ILiveCoreProtocol.MobMsgPopRsp rsp = (ILiveCoreProtocol.MobMsgPopRsp) p;
            notifyClients(ILiveCoreClient.class, "onMobMsgPop", rsp.popType, rsp.popData);
        }
        //播放记录
        if (p.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.PLAY_RECORD_MSG) && p.getMinType().equals(ILiveCoreProtocol.PlayRecordResp.MSG_ID)) {
            // Play-record answers go to onPlayRecordResp with their uid and info.
            ILiveCoreProtocol.PlayRecordResp rsp = (ILiveCoreProtocol.PlayRecordResp) p;
            onPlayRecordResp(rsp.uid, rsp.info);
        }
        //预约
        if (p.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.RESERVATION_MSG)) {
            // Answer to sendReservationCheckReq: program ids become a map of program id to
            // reserved flag.
            if (p.getMinType().equals(ILiveCoreProtocol.PIsReservationProgramRsp.MSG_ID)) {
                ILiveCoreProtocol.PIsReservationProgramRsp rsp = (ILiveCoreProtocol.PIsReservationProgramRsp) p;
                Logger2.i(this, " onReceive: PIsReservationProgramRsp = " + rsp.toString());
                Map<Integer, Boolean> reservationMap = convertReservationMap(rsp.reservationMap);
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onReservationProgramReq", reservationMap);
            } else if (p.getMinType().equals(ILiveCoreProtocol.PReservationProgramRsp.MSG_ID)) {
                ILiveCoreProtocol.PReservationProgramRsp rsp = (ILiveCoreProtocol.PReservationProgramRsp) p;
                if (!Logger2.isDebug()) {
                    Logger2.d(this, "onReceive: PReservationProgramRsp = " + rsp.toString());
                }
                // A result of 0 means success. The program id and uid reported with it are the
                // ones saved by the last sendReservationReq.
                boolean isSuccess = rsp.result.intValue() == 0;
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onReservationProgramResult", isSuccess, pendingProgramId, pendingReservationUid);
            }

        }
    }

    public void onPlayRecordResp(long uid, String info) {

    }

    /**
     * Turns a map of program id to status into program id to reserved flag; a null map gives null
     * rather than an empty map.
     */
    private Map<Integer, Boolean> convertReservationMap(Map<Uint32, Uint32> reservationMap) {
        Map<Integer, Boolean> result = null;
        if (reservationMap == null) {
            result = null;
        } else {
            result = new HashMap<>();
            Iterator<Uint32> iterator = reservationMap.keySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Uint32 key = iterator.next();
                    Uint32 value = reservationMap.get(key);
                    boolean isOrdered = false;
                    // Only the value 1 counts as reserved. Example: {5: 1, 7: 0, 9: 2} becomes {5:
                    // true, 7: false, 9: false}.
                    if (value.intValue() == 1) {
                        isOrdered = true;
                    }
                    result.put(key.intValue(), isOrdered);
                }
            }
        }
        return result;
    }

    /**
     * Both of these notify listeners through notifyClients on the calling thread rather than the
     * main-thread variant.
     */
    @Override
    public void notifyHiddenChanged(final boolean hidden) {
        notifyClients(ILiveCoreClient.class, "onNotifyHiddenChanged", hidden);
    }

    @Override
    public void navigateToItem(int pos) {
        notifyClients(ILiveCoreClient.class, "navToItem", pos);
    }

    @Override
    public boolean isNavDataLoaded() {
        return navDataLoaded;
    }

    @Override
    public void setNavDataLoaded(boolean loaded) {
        navDataLoaded = loaded;
    }

    /**
     * Loads anchor info for a uid and template id. An empty body or a -1 code sends no
     * notification at all; data errors and network errors send an empty AnchorLiveInfo.
     */
    @Override
    public void requestChannelAnchorInfo(final long tid, final String pgramId) {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleAnchorInfoResponse(response);
            }

            public void handleAnchorInfoResponse(final String response) {
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // These early returns leave listeners without any callback for this
                            // request.
                            if (StringUtils2.isEmpty(response)) {
                                return;
                            }

                            JsonParser jsonParser = new JsonParser();
                            JsonElement el = jsonParser.parse(response); // 解析json数据为jsonElement
                            JsonObject jsonObject = el.getAsJsonObject(); // jsonElement转为jsonObject
                            if (jsonObject.get(KEY_CODE).getAsInt() == errorCode) {
                                return;
                            }

                            JsonObject dataElement = jsonObject.getAsJsonObject(KEY_DATA);

                            // A body without a data member still reports an empty AnchorLiveInfo
                            // rather than null.
                            AnchorLiveInfo anchorInfo = new AnchorLiveInfo();
                            if (dataElement != null) {
                                anchorInfo = JsonUtils.parseObject(dataElement, AnchorLiveInfo.class);
                            }
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestChannelAnchorInfo", anchorInfo); // 通过回调通知相关接口调用者
                        } catch (Throwable f) {
                            Logger2.e(this, "requestChannelAnchorInfo Throwable error");
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onRequestChannelAnchorInfo", new AnchorLiveInfo()); // 通过回调通知相关接口调用者
                        }
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestChannelAnchorInfo onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestChannelAnchorInfo", new AnchorLiveInfo());
            }
        };
        // Both values are appended to the URL as the uid and tpl query parameters.
        String url = UrlSettings.EXTENDED_ICON_URL + "uid=" + tid + "&tpl=" + pgramId;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(commonHeaders);
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
        Logger2.i(this, "requestChannelAnchorInfo" + " url= " + url);
    }

    /**
     * Reads the UI switch list and stores the style, reportNoView and slip values. Errors are only
     * logged, so the switches keep their old values.
     */
    @Override
    public void requestUiControllers() {
        // 数据返回回调, 解析开关配置
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleUiControllerResponse(response);
            }

            public void handleUiControllerResponse(final String response) {
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (StringUtils2.isEmpty(response)) {
                                return;
                            }

                            JsonParser jsonParser = new JsonParser();
                            JsonElement jsonElement = jsonParser.parse(response); // 解析json数据为jsonElement
                            JsonObject jsonObject = jsonElement.getAsJsonObject(); // jsonElement转为jsonObject
                            List<LiveUIController> uiControllerList = new ArrayList<LiveUIController>();
                            // A -1 code leaves all switches unchanged.
                            if (jsonObject.get(KEY_CODE).getAsInt() == errorCode) {
                                return;
                            }

                            JsonArray jsonArray = jsonObject.getAsJsonArray(KEY_DATA);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                uiControllerList = JsonUtils.parseList(jsonArray, LiveUIController.class);
                            }

                            if (!StringUtils2.isEmpty(uiControllerList)) {
                                // Unknown item keys are ignored, and when a key appears twice the
                                // later value wins. An item with a null itemKey throws, and the
                                // catch stops the loop there.
                                for (LiveUIController mLiveUIController : uiControllerList) {
                                    if (mLiveUIController.itemKey.equals("style")) {
                                        styleSwitch = mLiveUIController.switchs;
                                    } else if (mLiveUIController.itemKey.equals("reportNoView")) {
                                        reportNoViewSwitch = mLiveUIController.switchs;
                                    } else if (mLiveUIController.itemKey.equals("slip")) {
                                        slipSwitch = mLiveUIController.switchs;
                                    }
                                }
                            }
                        } catch (Throwable f) {
                            Logger2.e(this, "requestHomePageUIController Throwable error");
                        }
                    }
                }, 0);
            }

        };
        // 请求异常回调, 仅打印日志.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestHomePageUIController onErrorResponse = " + error);
            }
        };

        // 正式请求发起方法. 组装请求Url,才有统一回调, 异常回调. 发起异步请求.

        String url = UrlSettings.SWITCH_INFO_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(commonHeaders);
        HttpManager.getInstance().get(url, params, callback, errorListener);
        Logger2.i(this, "requestHomePageUIController");
    }

    /**
     * Searches tabs in order for the first sub-nav whose biz is "duanpai". It returns that
     * sub-nav's index inside its own tab, not the tab's index, and makes that tab the current one;
     * -1 means none was found.
     */
    @Override
    public int findDuanpaiNavIndex() {
        if (StringUtils2.isEmpty(navList)) {
            return -1;
        }
        for (LiveNavInfo liveNavInfo : navList) {
            if (StringUtils2.isEmpty(liveNavInfo.getNavs()))
                continue;

            for (int i = 0; i < liveNavInfo.getNavs().size(); ++i) {
                if (StringUtils2.isEmpty(liveNavInfo.getNavs().get(i).biz)) {
                    continue;
                }

                // Sub-navs with an empty biz were skipped just above, so only a real "duanpai"
                // value matches here.
                boolean duanpai = "duanpai".equals(liveNavInfo.getNavs().get(i).biz);
                if (!duanpai) {
                    continue;
                }

                // Side effect: the tab holding the match becomes currentNavInfo before the index
                // is returned.
                setCurrentNavInfo(liveNavInfo);
                return i;
            }
        }
        return -1;
    }

    @Override
    public LiveNavInfo getCurrentNavInfo() {
        return currentNavInfo;
    }

    @Override
    public void setCurrentNavInfo(LiveNavInfo currentNavInfo) {
        this.currentNavInfo = currentNavInfo;
    }

    /**
     * Sends the exposed anchor uids of one module through the ent protocol. The device id is
     * hashed with DeviceUtils.getMd5, and moduleId, mac and type go into the request's params map.
     */
    @Override
    public void sendEverSeenLiveUids(List<Long> liveUids, String sessionId, int moduleId, String type) {
        ILiveCoreProtocol.SendEverSeenLiveUidsReq req = new ILiveCoreProtocol.SendEverSeenLiveUidsReq();
        req.deviceId = DeviceUtils.getMd5(AppConfig.getInstance().getDeviceId());
        req.sessionId = sessionId;
        //上传用户曝光的主播List
        List uids = new ArrayList<>();
        // Each long uid is wrapped with Uint64.toUInt in the same order as the input list.
        for (int i = 0; i < liveUids.size(); i++) {
            uids.add(Uint64.toUInt(liveUids.get(i)));
        }
        req.uids = uids;
        req.params.put("moduleId", String.valueOf(moduleId));
        req.params.put("mac", CommonParamUtil.getMacAddress());
        req.params.put("type", type);
        sendEntRequest(req);
    }

    /**
     * An empty key or null data is ignored; otherwise any existing entry for the key is replaced.
     */
    @Override
    public void putHomeFragmentData(String cachedKey, HomeFragmentData data) {
        if (StringUtils2.isEmpty(cachedKey) || data == null) {
            return;
        }
        homeFragmentDataMap.put(cachedKey, data);
    }

    @Override
    public HomeFragmentData getHomeFragmentData(String cachedKey) {
        if (StringUtils2.isEmpty(cachedKey)) {
            return null;
        }
        return homeFragmentDataMap.get(cachedKey);
    }

    /**
     * Creates the page entry on demand, so module data can be stored before any page response has
     * arrived.
     */
    @Override
    public void putModuleData(String cachedKey, int moduleID, LiveModuleData moduleData) {
        if (StringUtils2.isEmpty(cachedKey) || moduleData == null) {
            return;
        }
        if (getHomeFragmentData(cachedKey) == null) {
            putHomeFragmentData(cachedKey, new HomeFragmentData());
        }

        getHomeFragmentData(cachedKey).moduleDataMap.put(moduleID, moduleData);
    }

    @Override
    public LiveModuleData getModuleData(String cachedKey, int moduleID) {
        if (StringUtils2.isEmpty(cachedKey) || getHomeFragmentData(cachedKey) == null) {
            return null;
        }
        return getHomeFragmentData(cachedKey).moduleDataMap.get(moduleID);
    }

    /**
     * Records the module id once per page in first-seen order. The state is written only when
     * module data exists for the module.
     */
    @Override
    public void recordModuleState(String cachedKey, int moduleId, int state) {
        HomeFragmentData fragmentData = getHomeFragmentData(cachedKey);
        if (fragmentData != null) {
            List<Integer> moduleIds = fragmentData.moduleIds;
            // The contains check keeps duplicates out of moduleIds.
            if (!moduleIds.contains(moduleId)) {
                moduleIds.add(moduleId);
            }
        }
        if (getModuleData(cachedKey, moduleId) != null) {
            getModuleData(cachedKey, moduleId).state = state;
        }
    }

    @Override
    public List<Integer> getModuleIds(String cachedKey) {
        return getHomeFragmentData(cachedKey) != null ? getHomeFragmentData(cachedKey).moduleIds : null;
    }

    /**
     * Removes one uid from a module's exposure set. pendingSend becomes true after the first
     * removal that succeeds and stays true until sendPendingSeenLiveUids clears it.
     */
    @Override
    public void removeModuleUid(String cachedKey, int moduleId, long uid) {
        if (getModuleData(cachedKey, moduleId) != null) {
            boolean removed = getModuleData(cachedKey, moduleId).uidSet.remove(uid);
            // Once pendingSend is true, a failed removal cannot reset it. Example: removing a uid
            // that is in the set sets it true, and removing one that is not leaves it as it was.
            if (!getHomeFragmentData(cachedKey).pendingSend)
                getHomeFragmentData(cachedKey).pendingSend = removed;
        } else {
            // A module with no data resets the page's pending flag to false.
            if (getHomeFragmentData(cachedKey) != null) {
                getHomeFragmentData(cachedKey).pendingSend = false;
            }
        }
    }

    /**
     * Sends nothing unless the reportNoView switch is 1 and the page has a pending change.
     */
    @Override
    public void sendPendingSeenLiveUids(String cachedKey, String sessionId) {
        if (reportNoViewSwitch != 1
                || homeFragmentDataMap.get(cachedKey) == null
                || !homeFragmentDataMap.get(cachedKey).pendingSend
                ) {
            return;
        }
        // Sends one request per module with a non-empty uid set, tagged with type "1". The uid
        // sets themselves are left as they are.
        for (Map.Entry<Integer, LiveModuleData> uidEntry : getHomeFragmentData(cachedKey).moduleDataMap.entrySet()) {
            LinkedHashSet<Long> uidSet = uidEntry.getValue().uidSet;
            if (!StringUtils2.isEmpty(uidSet)) {
                ArrayList<Long> sendList = new ArrayList<>(uidSet);
                sendEverSeenLiveUids(sendList, sessionId, uidEntry.getKey(), "1");
                // Cleared inside the loop, but only after a module has actually been sent.
                getHomeFragmentData(cachedKey).pendingSend = false;
            }
        }
    }

    /**
     * These getters hand out the live internal maps and list, not copies.
     */
    @Override
    public List<LiveNavInfo> getNavList() {
        return navList;
    }

    @Override
    public HashMap<String, String> getBizNameMap() {
        return bizNameMap;
    }

    @Override
    public HashMap<String, String> getIdxConfigMap() {
        return idxConfigMap;
    }

    @Override
    public int getStyleSwitch() {
        return styleSwitch;
    }

    @Override
    public int getReportNoViewSwitch() {
        return reportNoViewSwitch;
    }

    /**
     * Gives 0 when the page or the module has no data.
     */
    @Override
    public int getModuleFlag(String cachedKey, int moduleID) {
        return getModuleData(cachedKey, moduleID) != null ? getModuleData(cachedKey, moduleID).flag : 0;
    }

    /**
     * Does nothing when the key has no HomeFragmentData yet.
     */
    @Override
    public void setLineDataList(String cacheKey, ArrayList<LineData> dataList) {
        if (getHomeFragmentData(cacheKey) != null) {
            getHomeFragmentData(cacheKey).lineDataList = dataList;
        }
    }

    /**
     * Null means either no page entry or no line list; preloadFirstNavPage treats both as not
     * cached.
     */
    @Override
    public ArrayList<LineData> getLineDataList(String cacheKey) {
        return getHomeFragmentData(cacheKey) != null ? getHomeFragmentData(cacheKey).lineDataList : null;
    }

    @Override
    public void setSavedPosition(int position) {
        savedPosition = position;
    }

    @Override
    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    @Override
    public void setLastSelectedIndex(int lastSelectedIndex) {
        this.lastSelectedIndex = lastSelectedIndex;
    }

    @Override
    public void setSlipParam(SlipParam slipParam) {
        this.slipParam = slipParam;
    }

    @Override
    public SlipParam getSlipParam() {
        return slipParam;
    }

    @Override
    public void sendPlayRecordReq(long uid, String info) {
        ILiveCoreProtocol.PlayRecordReq req = new ILiveCoreProtocol.PlayRecordReq();
        req.uid = new Uint32(uid);
        req.info = info;
        sendEntRequest(req);
    }

    /**
     * Returns null when no previews are indexed. Otherwise the names follow insertion order, so
     * "All" comes first, then each biz in the order it first appeared.
     */
    @Override
    public ArrayList<String> getSpeTypeNames() {
        if (StringUtils2.isEmpty(speItemMap)) {
            return null;
        }
        ArrayList<String> typeNames = new ArrayList<>();
        Set<String> typeSet = speItemMap.keySet();
        for (String type : typeSet) {
            typeNames.add(type.toString());
        }
        return typeNames;
    }

    /**
     * Null for an empty type, an empty index or an unknown biz.
     */
    @Override
    public ArrayList<SpeItemInfo> getSpeItems(String type) {
        ArrayList<SpeItemInfo> items = null;
        if (!StringUtils2.isEmpty(speItemMap)
                && !StringUtils2.isEmpty(type)) {
            items = speItemMap.get(type);
        }
        return items;
    }

    /**
     * Example: items A (biz x), B (no biz), C (biz x) give "All" = [A, B, C] and "x" = [A, C].
     * Items with an empty biz appear only under "All".
     */
    private void indexSpeItemsByBiz(ArrayList<SpeItemInfo> items) {

        if (StringUtils2.isEmpty(items)) {
            return;
        }
        // "All" is stored as the same list object that was passed in, not as a copy.
        speItemMap.put("All", items);

        for (int i = 0; i < items.size(); i++) {

            SpeItemInfo item = items.get(i);
            if (StringUtils2.isEmpty(item.biz)) {
                continue;
            }
            if (!speItemMap.containsKey(item.biz)) {
                speItemMap.put(item.biz, new ArrayList<SpeItemInfo>());
            }
            ArrayList<SpeItemInfo> subList = speItemMap.get(item.biz);
            subList.add(item);
        }

    }

    /**
     * Reports the stored list for the biz as page 1 with the last-page flag set, without a network
     * call; an unknown biz sends a null list.
     */
    @Override
    public void selectPreviewBiz(String previewBiz) {
        this.previewBiz = previewBiz;
        ICoreManagerBase.getCore(IHandlerCore.class)
                .notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, getSpeItems(previewBiz), 1, 1);
    }

    @Override
    public String getPreviewBiz() {
        return previewBiz;
    }

    @Override
    public int getSpeItemIndex() {
        return speItemIndex;
    }

    /**
     * Without refresh the position is stored as is. With refresh it is read as a preview item id
     * and turned into that item's index in the "All" list.
     */
    @Override
    public void setSpeItemIndex(int position, boolean refresh) {
        if (!refresh) {
            speItemIndex = position;
            return;
        }
        speItemIndex = 0;
        // The ids -1 and -100 leave the index at 0.
        if (position == -1
                || position == -100) {
            return;
        }
        ArrayList<SpeItemInfo> allItems = getSpeItems("All");
        if (StringUtils2.isEmpty(allItems)) {
            return;
        }
        // The first item whose id matches wins. Example: ids [11, 42, 7] and position 42 give
        // index 1, while an id not in the list leaves 0.
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).id == position) {
                speItemIndex = i;
                return;
            }
        }
    }

    /**
     * Asks which programs the user has reserved; an empty or null list sends nothing. The answer
     * arrives in onReceive as onReservationProgramReq.
     */
    @Override
    public void sendReservationCheckReq(List<Integer> programIds) {
        if (StringUtils2.isEmpty(programIds)) {
            return;
        }
        ILiveCoreProtocol.PIsReservationProgramReq req = new ILiveCoreProtocol.PIsReservationProgramReq();
        for (int i = 0; i < programIds.size(); i++) {
            req.programIds.add(new Uint32(programIds.get(i).intValue()));
        }
        Logger2.i(this, "isReservationProgramReq: req = " + req.toString());
        sendEntRequest(req);
    }
    @CoreEvent(value = IAuthClient.class)
    public void onLogout(){

    }
    /**
     * The id and uid are saved before sending, so the result handler in onReceive can report them
     * when the answer arrives.
     */
    @Override
    public void sendReservationReq(int programId, Uint32 reservationUid) {
        ILiveCoreProtocol.PReservationProgramReq req = new ILiveCoreProtocol.PReservationProgramReq();
        this.pendingProgramId = programId;
        this.pendingReservationUid = reservationUid;
        req.programId = new Uint32(programId);
        req.reservationUid = reservationUid;
        Logger2.i(this, "reservationProgram: req = " + req.toString());
        sendEntRequest(req);
    }

    @Override
    public void setPreviewSids(long previewSid, long previewSubSid) {
        this.previewSid = previewSid;
        this.previewSubSid = previewSubSid;
    }

    /**
     * -1 means no selection is recorded for this biz, or the biz is empty.
     */
    @Override
    public int getSubNavSelected(String biz) {
        if (StringUtils2.isEmpty(biz)
                || subNavSelectMap == null
                || !subNavSelectMap.containsKey(biz)) {
            return -1;
        }
        return subNavSelectMap.get(biz).intValue();
    }

    /**
     * Negative positions and empty biz names are ignored. Listeners get the old position (-1 if
     * none) and the new one, even when the two are equal.
     */
    @Override
    public void setSubNavSelected(String biz, int position) {
        if (StringUtils2.isEmpty(biz)
                || position < 0) {
            return;
        }
        int oldPosition = getSubNavSelected(biz);
        if (subNavSelectMap == null) {
            subNavSelectMap = new HashMap<>();
        }
        subNavSelectMap.put(biz, position);
        notifyClients(ILiveCoreClient.class, "onSetSubNavSelected", biz, oldPosition, position);
    }

    /**
     * Builds the sub-tab selection for every tab that has sub-navs. It runs after each navigation
     * response, so selections the user made earlier are replaced with the server defaults.
     */
    void restoreSubNavSelection() {
        if (StringUtils2.isEmpty(navList)) {
            return;
        }
        //restore before,need to reset local data first
        subNavSelectMap = new HashMap<>();
        // The map is a new one here, so each setSubNavSelected call below reports an old position
        // of -1.
        for (int i = 0; i < navList.size(); i++) {
            LiveNavInfo liveNavInfo = navList.get(i);
            int selectedPosition = 0;
            // Only the first three sub-navs are checked for the selected flag. Example: flags [0,
            // 0, 1] select 2, and flags [0, 0, 0, 1] select 0 because the fourth entry is never
            // looked at.
            int limit = liveNavInfo.navs.size();
            if (limit > 3) {
                limit = 3;
            }
            if (limit > 0) {
                for (int j = 0; j < limit; j++) {
                    if (liveNavInfo.navs.get(j).selected == 1) {
                        selectedPosition = j;
                        break;
                    }
                }
                // Tabs with no sub-navs get no entry, so getSubNavSelected returns -1 for them.
                setSubNavSelected(liveNavInfo.biz, selectedPosition);
            }
        }
    }

    /**
     * Receives the location from IMobileLiveClient and sends the request it was handed, with
     * bucket, location and nearby options added as parameters.
     */
    @CoreEvent(value = IMobileLiveClient.class)
    public void onGetFindLocation(LocationCache locationCache, String url, ResponseListener<String> responseListener, ErrorListener errorListener, int bucket, String cachedKey) {
        // An invalid location type keeps the previous locationInfo, and the request below still
        // goes out using it when there is one.
        if (LivingCoreConstant.isValidLocationCode(locationCache.type)) {
            locationInfo = new LocationInfo(locationCache.longitude, locationCache.latitude, locationCache.country, locationCache.province, locationCache.city);
        }
        HttpManager.getInstance().get(url, buildLocationParams(bucket, cachedKey), responseListener, errorListener);
    }

    /**
     * Adds bkt, plus location fields when locationInfo is set. Province and city options are added
     * only for an expanded nearby tab and only once area codes have loaded.
     */
    private RequestParams buildLocationParams(int bucket, String cachedKey) {
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addParam("bkt", String.valueOf(bucket));
        if (locationInfo != null) {
            params.addParam("lng", String.valueOf(locationInfo.longitude));
            params.addParam("lat", String.valueOf(locationInfo.latitude));
            params.addParam("cty", locationInfo.country);
            params.addParam("prv", locationInfo.province);
            params.addParam("city", locationInfo.city);
            NearTabInfo nearTabInfo = getNearTabInfo(cachedKey);
            // cityOpt is sent as the area code mapped from the chosen city name, and that code is
            // null when the name is not in areaCodeMap.
            if (nearTabInfo != null && nearTabInfo.expanded && !StringUtils2.isEmpty(areaCodeMap)) {
                params.addParam("prvOpt", nearTabInfo.provinceOpt);
                //上传cityOpt对应的areaCode.
                params.addParam("cityOpt", areaCodeMap.get(nearTabInfo.cityOpt));
            }
        }
        return params;
    }

    /**
     * A single page's data set by setFragmentData, separate from homeFragmentDataMap;
     * unregisterLiveClient with a null key clears it.
     */
    private HomeFragmentData fragmentData;

    @Override
    public void setFragmentData(HomeFragmentData data) {
        this.fragmentData = data;
    }

    @Override
    public LiveModuleData getFragmentModuleData(int moduleId) {
        return fragmentData != null && fragmentData.moduleDataMap != null ? fragmentData.moduleDataMap.get(moduleId) : null;
    }

    @Override
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Replaces any existing nearby-tab state for the key with a blank one.
     */
    @Override
    public void initNearTab(String cacheKey) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            nearTabMap.put(cacheKey, new NearTabInfo());
        }
    }

    @Override
    public NearTabInfo getNearTabInfo(String cacheKey) {
        NearTabInfo nearTabInfo = null;
        if (cacheKey != null) {
            nearTabInfo = nearTabMap.get(cacheKey);
        }
        return nearTabInfo;
    }

    /**
     * This and the following nearby setters create the entry when it is missing and always store
     * it back under the key.
     */
    @Override
    public void setNearTabExpanded(boolean expanded, String cacheKey) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
            if (nearTabInfo == null) {
                nearTabInfo = new NearTabInfo();
            }
            nearTabInfo.expanded = expanded;
            nearTabMap.put(cacheKey, nearTabInfo);
        }
    }

    @Override
    public void updateNearSubNav(String provinceOpt, String cityOpt, String cacheKey) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
            if (nearTabInfo == null) {
                nearTabInfo = new NearTabInfo();
            }
            nearTabInfo.provinceOpt = provinceOpt;
            nearTabInfo.cityOpt = cityOpt;
            nearTabMap.put(cacheKey, nearTabInfo);
            // The "fragment_tag_more" page is refreshed right away; any other page only receives
            // the new city name to show.
            if ("fragment_tag_more".equals(cacheKey)) {
                notifyRefreshNearPage(cacheKey);
            } else {
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILiveCoreClient.class, "onChangeSubNavName", cityOpt, cacheKey);
            }
        }
    }

    @Override
    public void setNearTabLocation(String lng, String lat, String cacheKey) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
            if (nearTabInfo == null) {
                nearTabInfo = new NearTabInfo();
            }
            nearTabInfo.locationLng = lng;
            nearTabInfo.locationLat = lat;
            nearTabMap.put(cacheKey, nearTabInfo);
        }
    }

    /**
     * Only extra is stored; link is not used here.
     */
    @Override
    public void setNearTabExtra(String extra, String link, String cacheKey) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
            if (nearTabInfo == null) {
                nearTabInfo = new NearTabInfo();
            }
            nearTabInfo.extra = extra;
            nearTabMap.put(cacheKey, nearTabInfo);
        }
    }

    /**
     * Loads the area lists and merges them into areaMap and areaCodeMap; neither map is cleared
     * first, so entries from earlier responses remain.
     */
    @Override
    public void requestAreaInfo() {
        // 数据返回回调
        ResponseListener<String> callback = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleAreaInfoResponse(response);
            }

            public void handleAreaInfoResponse(final String response) {
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<LinkedHashMap<?, ?>>() {
                            }.getType();
                            // Example: {"R": [{"name": "A", "code": "1"}]} adds R -> [A] to
                            // areaMap and A -> 1 to areaCodeMap.
                            LinkedHashMap<String, Object> map = gson.fromJson(response, type);

                            if (!StringUtils2.isEmpty(map)) {
                                Set<Map.Entry<String, Object>> entrySet = map.entrySet();
                                for (Iterator<Map.Entry<String, Object>> it = entrySet.iterator(); it.hasNext(); ) {
                                    Map.Entry<String, Object> entry = it.next();
                                    // A value that is not a list throws a ClassCastException; the
                                    // catch then stops processing, so entries after it are
                                    // skipped.
                                    List<?> nameObj = (List<?>) entry.getValue();
                                    if (!StringUtils2.isEmpty(nameObj)) {
                                        List<String> nameList = new ArrayList<String>();
                                        for (Object obj : nameObj) {
                                            LinkedTreeMap nameMap = (LinkedTreeMap) obj;
                                            if (nameMap.containsKey("name")) {
                                                nameList.add((String) nameMap.get("name"));
                                                if (nameMap.containsKey("code")) {
                                                    areaCodeMap.put((String) nameMap.get("name"), (String) nameMap.get("code"));
                                                }
                                            }
                                        }
                                        // Entries whose list is empty are skipped and do not
                                        // overwrite an earlier list for the same key.
                                        areaMap.put(entry.getKey().toString(), nameList);
                                    }
                                }
                            }
                        } catch (Throwable f) {
                            Logger2.e(this, "requestAreaInfo Throwable error" + f.toString());
                        }
                    }
                }, 0);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "requestAreaInfo onErrorResponse = " + error);
            }
        };
        String url = UrlSettings.AREA_JSON_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(commonHeaders);
        HttpManager.getInstance().get(url, params, callback, errorListener);
        Logger2.i(this, "requestAreaInfo");
    }

    /**
     * Live reference to the shared map, filled on a background thread by requestAreaInfo.
     */
    @Override
    public LinkedHashMap<String, List<String>> getAreaMap() {
        return areaMap;
    }

    @Override
    public void notifyRefreshNearPage(String cacheKey) {
        ICoreManagerBase.getCore(IHandlerCore.class)
                .notifyClientsInMainThread(ILiveCoreClient.class, "onRefreshNearPage", cacheKey);
    }

    @Override
    public void notifyScrollToHead(String cacheKey, int delay) {
        ICoreManagerBase.getCore(IHandlerCore.class)
                .notifyClientsInMainThread(ILiveCoreClient.class, "onScrollToHead", cacheKey, delay);
    }

    /**
     * Before any codes have loaded this returns the name itself. Afterwards it returns the code,
     * or null for an unknown name.
     */
    @Override
    public String getAreaCode(String areaName) {
        if (StringUtils2.isEmpty(areaCodeMap)) {
            return areaName;
        }
        return areaCodeMap.get(areaName);
    }


    /**
     * Collects recommendation uids by token for items further down the page than the last one
     * recorded, and reports once 20 have been collected.
     */
    @Override
    public void recordHomeItemForHiido(String cacheKey, HomeItemInfo itemInfo) {
        HomeFragmentData fragmentData = getHomeFragmentData(cacheKey);
        if (fragmentData == null || itemInfo == null)
            return;
        HashMap<String, String> recommMap = fragmentData.recommMap;
        //只记录位置在上次记录之后的数据
        if (recommMap != null && itemInfo.pos > fragmentData.lastPos) {
            // Uids sharing a token are joined with "-". Example: token t with uids 5 then 9 gives
            // "5-9".
            if (recommMap.containsKey(itemInfo.token)) {
                recommMap.put(itemInfo.token, recommMap.get(itemInfo.token) + "-" + itemInfo.uid);
            } else {
                recommMap.put(itemInfo.token, itemInfo.uid + "");
            }
            fragmentData.lastPos = itemInfo.pos;
            fragmentData.recommCount++;
            //累计20条后上报
            if (fragmentData.recommCount >= 20) {
                // recommCount reaches 20 on the twentieth recorded item, and reportRecommendStats
                // then resets it to 0.
                reportRecommendStats(cacheKey);
            }
        }
    }

    /**
     * Sends the collected map as one statistics event and clears it; lastPos stays, so items above
     * it are not counted again.
     */
    @Override
    public void reportRecommendStats(String cacheKey) {
        HomeFragmentData fragmentData = getHomeFragmentData(cacheKey);
        if (fragmentData == null)
            return;
        HashMap<String, String> recommMap = fragmentData.recommMap;
        if (!StringUtils2.isEmpty(recommMap)) {
            Property prop = new Property();
            String hiidoRecomm = "";
            // Builds "token|uids$" for each entry in HashMap order. Example: {a: "5-9", b: "3"}
            // gives "a|5-9$b|3$" in some order, and the trailing "$" is cut off below.
            for (Map.Entry<String, String> entry : recommMap.entrySet()) {
                hiidoRecomm += entry.getKey().toString() + "|" + entry.getValue().toString() + "$";
            }
            if (hiidoRecomm.length() == 0)
                return;
            prop.putString("hiidoRecomm", hiidoRecomm.substring(0, hiidoRecomm.length() - 1));
            // Reported under the current user id with the event ids shown.
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52001", "0001", prop);
            fragmentData.recommCount = 0;
            fragmentData.recommMap.clear();
        }
    }

    /**
     * A null list info is stored too, and getLabelList then returns an empty list for that label.
     */
    @Override
    public void putLabelList(String labelName, LabelListInfo listInfo) {
        labelListMap.put(labelName, listInfo);
    }

    /**
     * Lists shorter than 8 are returned whole. Otherwise a window of 8 starts at the stored index,
     * and needChange first advances it by 8 modulo the size. Example with size 20: 0, then 8, then
     * 16. When index + 8 exceeds the size, the window ends at the last item; the advanced index is
     * kept.
     */
    @Override
    public ArrayList<HomeItemInfo> getLabelList(String labelName, boolean needChange) {
        // Any error is logged and the list built so far is returned, so callers never get null.
        ArrayList<HomeItemInfo> list = new ArrayList<>();
        try {
            if (!StringUtils2.isEmpty(labelName)) {
                LabelListInfo listInfo = labelListMap.get(labelName);
                if (listInfo != null && listInfo.list != null) {
                    if (listInfo.list.size() < 8) {
                        list.addAll(listInfo.list);
                    } else {
                        if (needChange) {
                            listInfo.index = (listInfo.index + 8) % listInfo.list.size();
                        }
                        // subList is a view, so its items are copied into a new list before the
                        // method returns.
                        list.addAll(listInfo.list.subList(listInfo.index, Math.min(listInfo.index + 8, listInfo.list.size())));
                    }
                }
            }
        } catch (Throwable f) {
            Logger2.e(this, "getLabelList error" + f);
        }
        return list;
    }

    /**
     * Returns 0 for an unknown or empty label name, the same as a fresh window.
     */
    @Override
    public int getLabelListIndex(String labelName) {
        if (!StringUtils2.isEmpty(labelName)) {
            LabelListInfo listInfo = labelListMap.get(labelName);
            if (listInfo != null) {
                return listInfo.index;
            }
        }
        return 0;
    }

    /**
     * 向刷新入口配置接口发起请求
     * 活动icon和地址
     */

    @Override
    public void requestOperationalConfig() {
        // Loads an operational icon and link; this host returns at once and no request is sent.
        if (isSpecialHostState()) {
            return;
        }
        // 数据返回回调
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleOperationalConfigResponse(response);
            }

            public void handleOperationalConfigResponse(String response) {

                final String responseFinal = response;
                AsyncTaskExecutor executor = AsyncTaskExecutor.getInstance();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseFinal);
                            // optInt gives 0 when code is missing, so a body without a code member
                            // is treated as success.
                            int respCode = jsonObject.optInt(KEY_CODE);
                            if (respCode != 0) {
                                Logger2.i(this, " reqOperationalConfig code != 0");
                                return;
                            }
                            JSONObject dataObject = jsonObject.getJSONObject(KEY_DATA);
                            if (dataObject == null) {
                                return;
                            }


                            dataObject.optInt("id");
                            // optString gives "" for a missing member, so listeners may get empty
                            // strings for icon or url.
                            String icon = dataObject.optString("icon");
                            String jumpUrl = dataObject.optString("url");
                            ICoreManagerBase.getCore(IHandlerCore.class)
                                    .notifyClientsInMainThread(ILiveCoreClient.class, "onReqOperationalConfig", icon, jumpUrl);

                        } catch (Throwable e) {
                            Logger2.e(this, "reqOperationalConfig Throwable error:" + e.toString());
                        }
                    }
                }, 0);
            }
        };

        // 请求异常回调, 仅打印日志.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "reqOperationalConfig onErrorResponse = " + error);
            }
        };

        String url = UrlSettings.LIVE_ANCHOR_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().get(url, params, responseListener, errorListener);
        Logger2.i(this, "reqOperationalConfig");
    }

    /**
     * Does nothing for a key without HomeFragmentData, which is why parseHomePageResponse creates
     * the entry before parsing.
     */
    @Override
    public void setDropdownConfig(String cacheKey, DropdownConfigInfo config) {
        HomeFragmentData fragmentData = getHomeFragmentData(cacheKey);
        if (fragmentData != null) {
            fragmentData.dropdownConfig = config;
        }
    }

    @Override
    public DropdownConfigInfo getDropdownConfig(String cacheKey) {
        HomeFragmentData fragmentData = getHomeFragmentData(cacheKey);
        return fragmentData != null ? fragmentData.dropdownConfig : null;
    }

    /**
     * Reads the last cached location from LocationApi; the request is sent even when no location
     * is cached.
     */
    private void requestWithPersistLocation(String url, ResponseListener<String> responseListener, ErrorListener errorListener) {
        LocationCache locationCache = CoreApiManager.getInstance().getApi(LocationApi.class).getLocationCache();
        requestWithLocation(url, locationCache, responseListener, errorListener);
    }

    /**
     * Location fields are added only when a cache entry exists. Unlike buildLocationParams, no
     * bucket and no nearby options are sent.
     */
    private void requestWithLocation(String url, LocationCache locationCache, ResponseListener<String> responseListener, ErrorListener errorListener) {
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.addHeaders(new RequestHeaders());
        if (locationCache != null) {
            params.addParam("lng", String.valueOf(locationCache.longitude));
            params.addParam("lat", String.valueOf(locationCache.latitude));
            params.addParam("cty", locationCache.country);
            params.addParam("prv", locationCache.province);
            params.addParam("city", locationCache.city);
            Logger2.i(this, "readLocation success");
        }
        HttpManager.getInstance().get(url, params, true, responseListener, errorListener);
    }

    /** Per page, per pageable module in the order recorded. */
    private final Map<String, LinkedHashMap<Integer, PageInfo>> pageInfoMap = new HashMap<>();

    /**
     * Creates the nested maps on demand. The first call for a module fixes its place in the
     * getPageableIds order, and later calls only update its count.
     */
    @Override
    public synchronized void setPageInfo(String cacheKey, int moduleId, int count) {
        LinkedHashMap<Integer, PageInfo> pages = pageInfoMap.get(cacheKey);
        if (pages == null) {
            pages = new LinkedHashMap<>();
            pageInfoMap.put(cacheKey, pages);
        }
        PageInfo info = pages.get(moduleId);
        if (info == null) {
            info = new PageInfo();
            pages.put(moduleId, info);
        }
        info.count = count;
    }

    @Override
    public synchronized PageInfo getPageInfo(String cacheKey, int moduleId) {
        LinkedHashMap<Integer, PageInfo> pages = pageInfoMap.get(cacheKey);
        return pages == null ? null : pages.get(moduleId);
    }

    /**
     * Returns a copy in recorded order, and an empty list rather than null for an unknown key.
     */
    @Override
    public synchronized List<Integer> getPageableIds(String cacheKey) {
        LinkedHashMap<Integer, PageInfo> pages = pageInfoMap.get(cacheKey);
        return pages == null ? new ArrayList<Integer>() : new ArrayList<>(pages.keySet());
    }

    /**
     * 0 when the page or the module has no data.
     */
    @Override
    public int getPosCount(String cacheKey, int moduleId) {
        LiveModuleData moduleData = getModuleData(cacheKey, moduleId);
        return moduleData == null ? 0 : moduleData.posCount;
    }

    /** Set while the navigation request waits for its answer. */
    private volatile boolean navLoading = false;
    /**
     * Written on an executor thread by the UI controller parser and read by getSlipSwitch.
     */
    private volatile int slipSwitch = 0;
    /**
     * Cache key to biz; clearCache removes an entry only under the rule described there.
     */
    private final HashMap<String, String> pageBizMap = new HashMap<>();
    /**
     * Registered cache keys in insertion order; unregisterLiveClient with a null key clears all of
     * them.
     */
    private final Set<String> liveClients = new LinkedHashSet<>();

    @Override
    public boolean isLoading() {
        return navLoading;
    }

    /**
     * Also empties navList, so the next navigation response fills it again and may preload again.
     * Nearby tabs, page biz names and the pending preload are kept.
     */
    @Override
    public synchronized void clearHomeData() {
        homeFragmentDataMap.clear();
        pageInfoMap.clear();
        navList.clear();
        setNavDataLoaded(false);
    }

    /**
     * After this, an in-flight preload answer no longer matches and is dropped by
     * handlePreloadResponse.
     */
    @Override
    public void clearEnterCache() {
        pendingHomePageItem = null;
    }

    /**
     * Keeps all other page state. getLineDataList then returns null for every key, which lets
     * preloadFirstNavPage preload again.
     */
    @Override
    public void clearLineData() {
        for (HomeFragmentData data : homeFragmentDataMap.values()) {
            data.lineDataList = null;
        }
    }

    /**
     * Resets the reservation tracking saved by sendReservationReq.
     */
    @Override
    public void clearFollowData() {
        pendingProgramId = -1;
        pendingReservationUid = null;
    }

    /**
     * A null biz removes the biz mapping unconditionally. Otherwise it is removed only when it
     * matches. Example: with k -> "a", clearCache(k, "b") keeps "a" while clearCache(k, "a")
     * removes it.
     */
    @Override
    public synchronized void clearCache(String cacheKey, String biz) {
        if (StringUtils2.isEmpty(cacheKey)) {
            return;
        }
        homeFragmentDataMap.remove(cacheKey);
        pageInfoMap.remove(cacheKey);
        if (biz == null || biz.equals(pageBizMap.get(cacheKey))) {
            pageBizMap.remove(cacheKey);
        }
    }

    /**
     * An empty key is ignored, while a null biz is stored as it is.
     */
    @Override
    public void setPageBiz(String cacheKey, String biz) {
        if (!StringUtils2.isEmpty(cacheKey)) {
            pageBizMap.put(cacheKey, biz);
        }
    }

    /**
     * Removing the paging entry makes the next setPageInfo calls start a new module order for the
     * key.
     */
    @Override
    public synchronized void resetPageRequest(String cacheKey) {
        if (cacheKey != null) {
            pageInfoMap.remove(cacheKey);
        }
    }

    /**
     * The biz is recorded first and then paging is reset, so the next request for the key starts
     * from a clean paging state.
     */
    @Override
    public void prepareRequest(String cacheKey, String biz) {
        setPageBiz(cacheKey, biz);
        resetPageRequest(cacheKey);
    }

    /**
     * Makes sure the key has a HomeFragmentData, so putModuleData and setDropdownConfig can write
     * to it before the first response.
     */
    @Override
    public void registerLiveClient(String cacheKey) {
        if (StringUtils2.isEmpty(cacheKey)) {
            return;
        }
        liveClients.add(cacheKey);
        if (getHomeFragmentData(cacheKey) == null) {
            putHomeFragmentData(cacheKey, new HomeFragmentData());
        }
    }

    @Override
    public void unregisterLiveClient(String cacheKey) {
        List<String> keys = new ArrayList<>();
        // A null key means every registered key; the shared fragmentData is dropped as well.
        if (cacheKey == null) {
            keys.addAll(liveClients);
            fragmentData = null;
        } else {
            keys.add(cacheKey);
        }
        // Each key loses its registration, page data, paging, biz mapping and nearby-tab state.
        for (String key : keys) {
            liveClients.remove(key);
            clearCache(key, null);
            nearTabMap.remove(key);
        }
    }

    /**
     * The tab name takes the chosen city option, then the page is asked to refresh; nothing
     * happens for a key without nearby state.
     */
    @Override
    public void updateSubNavName(String cacheKey) {
        NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
        if (nearTabInfo == null) {
            return;
        }
        nearTabInfo.tabName = nearTabInfo.cityOpt;
        notifyRefreshNearPage(cacheKey);
    }

    /**
     * Goes to the network only when no "All" list is indexed; otherwise the cached list is sent
     * again as page 1.
     */
    @Override
    public void requestAllPreview() {
        if (StringUtils2.isEmpty(getSpeItems("All"))) {
            requestPreviewInfo(1);
        } else {
            selectPreviewBiz("All");
        }
    }

    /**
     * The ids are stored first because requestChannelPreviewInfo builds its URL from these fields.
     */
    @Override
    public void requestChannelPreview(long topSid, long subSid) {
        setPreviewSids(topSid, subSid);
        requestChannelPreviewInfo();
    }

    @Override
    public int getSlipSwitch() {
        return slipSwitch;
    }

    /**
     * Stores both tips on the key's nearby state, creating it when missing; an empty key is
     * ignored.
     */
    @Override
    public void reportLocateTips(String locateTips, String noLiveTips, String cacheKey) {
        if (StringUtils2.isEmpty(cacheKey)) {
            return;
        }
        NearTabInfo nearTabInfo = getNearTabInfo(cacheKey);
        if (nearTabInfo == null) {
            nearTabInfo = new NearTabInfo();
            nearTabMap.put(cacheKey, nearTabInfo);
        }
        nearTabInfo.tip = locateTips;
        nearTabInfo.tipsNearbyAfterLocated = noLiveTips;
    }
}
