/*
 * Serves as the search back end for client screens. It keeps a cached list of hot search keys, a
 * persisted search history, the last recommendation list and the last result-tab list, and it
 * answers callers through notifyClients broadcasts rather than return values. Requests go out two
 * ways: as HTTP calls through HttpManager, whose callbacks parse JSON, and as protocol messages
 * through sendEntRequest, whose replies come back into onReceive. onReceive dispatches on the max
 * and min message types, turns each reply into model lists and broadcasts them. History edits are
 * written through to HisSearchPref after each change, and v3 search results also refresh the
 * slip-channel list held by ISlipChannelCore.
 */
package com.garvato.core.search;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.queue.BoundedQueue;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.ChannelResult;
import com.garvato.core.search.model.LiveRecommend;
import com.garvato.core.search.model.SearchLiveResult;
import com.garvato.core.search.model.SearchResult;
import com.garvato.core.search.model.SearchResultModeFactory;
import com.garvato.core.search.model.SearchResultModelAnchor;
import com.garvato.core.search.model.SearchResultModelLiveAll;
import com.garvato.core.search.model.SearchResultModelLiving;
import com.garvato.core.search.model.SearchResultModelManager;
import com.garvato.core.search.model.SearchResultModelMobile;
import com.garvato.core.search.model.SearchShenQuResult;
import com.garvato.core.search.model.ShenQuRecommend;
import com.garvato.core.search.model.TagRecommend;
import com.garvato.core.search.model.gson.SearchResultTabInfo;
import com.garvato.core.search.model.gson.SearchResultTabPageInfo;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCoreImpl extends AbstractBaseCore implements ISearchCore {
    private static final String TAG = "SearchCoreImpl";
    /**
     * Capacity passed to the BoundedQueue that holds the history keys.
     */
    public static final int MAX_HISTORY_SIZE = 10;
    /**
     * Boxed flag that starts as true; setLoading writes it, isLoading reads it back, and nothing
     * else in this class uses it.
     */
    private Boolean enabled=true;
    /**
     * Cache of hot search keys, filled by hotSearchKeysCallback; requestSearchTabs fetches over
     * HTTP only while this list is empty.
     */
    private List<String> hotSearchKeys = new ArrayList<String>();
    /**
     * In-memory history with the oldest key at the head and the newest at the tail;
     * clearSearchHistory reloads it from historyPref only when it is empty.
     */
    private Queue<String> historyKeys = new BoundedQueue<String>(MAX_HISTORY_SIZE);
    /**
     * Replaced wholesale by each successful recommend-content response; getResultModels hands out
     * this same list.
     */
    private List<BaseSearchResultModel> recommendResults = new ArrayList<BaseSearchResultModel>();
    /**
     * Replaced both by the HTTP tab request and by the SearchV3TabRsp message; getResultCount
     * scans whichever list arrived last.
     */
    private List<SearchResultTabInfo> resultTabs = new ArrayList<SearchResultTabInfo>();
    /**
     * Only setSearchKey writes this field; the local searchKey in onReceive's SearchV3Rsp branch
     * shadows it and leaves it unchanged.
     */
    String searchKey = "";
    /**
     * Shared handler for the hot-search-key request; it replaces the cache only on success with a
     * non-empty data array.
     */
    ResponseListener<String> hotSearchKeysCallback = new ResponseListener<String>() {

        @Override
        public void onResponse(String response) {
            Logger2.info(this, "on response =" + response);

            if (response != null) {
                try {
                    JSONObject data = new JSONObject(response);
                    // getInt throws JSONException when "code" is absent, which lands in the catch
                    // below and sends no notification.
                    int code = data.getInt("code");
                    // This endpoint signals success with 1, while the other HTTP handlers here
                    // expect 0.
                    if (code != 1) {
                        return;
                    }
                    JSONArray dataArray = data.getJSONArray("data");

                    // An empty array keeps the keys cached earlier, and the notification below
                    // still goes out with them.
                    if (dataArray != null && dataArray.length() > 0) {
                        // The cache is cleared before items are read, so if an entry fails to
                        // parse partway, the cache keeps only the keys read before that entry.
                        hotSearchKeys.clear();
                        for (int i = 0, size = dataArray.length(); i < size; i++) {
                            JSONObject item = dataArray.getJSONObject(i);
                            hotSearchKeys.add(item.getString("name"));
                        }
                    }

                    Logger2.info(this, "response data =%s", dataArray);

                    // Clients receive the cache list itself, not a copy.
                    notifyClients(ISearchClient.class, "OnGetHotSearchKeys", hotSearchKeys);

                } catch (JSONException e) {
                    // A JSON failure is logged together with the request URL, and no notification
                    // is sent.
                    Logger2.error(this, "response from %s error!", UriProvider.HOT_SEARCH_KEYS_URL, e);
                }
            }
        }
    };

    /**
     * Only logs the failure; callers get no notification, and because the cache stays empty, the
     * next requestSearchTabs tries the fetch again.
     */
    ErrorListener errorCallback = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            Logger2.error(this, "response from %s error!", UriProvider.HOT_SEARCH_KEYS_URL);
        }
    };
    private HisSearchPref historyPref;

    /**
     * Fetches the HisSearchPref instance, registers this object with CoreManager and calls
     * SearchResultProtocol.registerProtocols, all before any request can be made.
     */
    public SearchCoreImpl() {
        historyPref = HisSearchPref.getInstance();
        CoreManager.addClient(this);
        SearchResultProtocol.registerProtocols();
    }


    @Override
    public void clearSearchHistory() {
        // Loads persisted history lazily and only into an empty queue, so repeated calls do not
        // add duplicate entries.
        if (historyKeys.isEmpty()) {
            List<String> data = historyPref.getHistory();
            historyKeys.addAll(data);
        }

        // Copies the queue into a fresh list so that clients get a snapshot, not the queue itself.
        List<String> data = new ArrayList<String>();
        data.addAll(historyKeys);
        
        notifyClients(ISearchClient.class, "OnGetHisSearchKeys", data);
    }

    @Override
    public void requestHotWords() {
        // Empties both the in-memory queue and the persisted copy.
        this.historyKeys.clear();
        historyPref.clear();
    }

    @Override
    public void requestSearchTabs() {
        // Fetches over HTTP only when nothing is cached; otherwise it replays the cached keys at
        // once through the same OnGetHotSearchKeys event.
        if (hotSearchKeys.isEmpty()) {
            loadHotSearchKeys(UriProvider.HOT_SEARCH_KEYS_URL);
        } else {
            notifyClients(ISearchClient.class, "OnGetHotSearchKeys", hotSearchKeys);
        }
    }

    @Override
    public void requestSuggestions(String key) {
        // Sends a ChannelSearchReq; in onReceive, the ChannelSearchRsp branch saves the returned
        // key to history when the result code is 0.
        SearchResultProtocol.ChannelSearchReq req = new SearchResultProtocol.ChannelSearchReq();
        req.keyword = key;
        sendEntRequest(req);
    }

    @Override
    public void saveSearchWord(String key) {
        // Null and empty keys are ignored, so blanks never enter the history.
        if (key == null || key.isEmpty()) {
            return;
        }

        // Removing an existing copy first moves a repeated key to the tail instead of storing it
        // twice; for history [a, b, c], saving "a" leaves [b, c, a].
        if (historyKeys.contains(key)) {
            historyKeys.remove(key);
        }

        historyKeys.offer(key);
        
        List<String> data = new ArrayList<String>();
        data.addAll(historyKeys);
        // Writes the whole current history after each change, so the stored copy follows the
        // queue.
        historyPref.saveHistory(data);
    }


    @Override
    public void removeSearchWord(String key) {
        // Null and empty keys are ignored here too; otherwise the history is rewritten whether or
        // not the key was present.
        if (key == null || key.isEmpty()) {
            return;
        }

        if (historyKeys.contains(key)) {
            historyKeys.remove(key);
        }

        List<String> data = new ArrayList<String>();
        data.addAll(historyKeys);
        historyPref.saveHistory(data);
    }

    @Override
    public void requestSearchResult(String key) {
        // Sends a PAssocSearchReq; in onReceive, the PAssocSearchRsp branch broadcasts the
        // suggestions with OnGetAssocSearchRsp.
        SearchResultProtocol.PAssocSearchReq req = new SearchResultProtocol.PAssocSearchReq();
        req.keyword = key;
        sendEntRequest(req);
        // The debug line is emitted only in non-release builds, as with the other isRelease guards
        // in this class.
        if ( !Logger2.isRelease() ) {
            Logger2.debug("Mira","[Search].[Assoc].[Req] Key = " + key);
        }
    }

    @Override
    public void requestUserSearch(String keyword) {
        // V5 counterpart of requestSearchResult; its reply carries JSON text that onReceive parses
        // with SearchResultModelManager.handleAssocResult.
        SearchResultProtocol.PAssocSearchV5Req req = new SearchResultProtocol.PAssocSearchV5Req();
        req.keyword = keyword;
        sendEntRequest(req);
        if ( !Logger2.isRelease() ) {
            Logger2.debug("Mira","[Search].[AssocV5].[Req] Key = " + keyword);
        }
    }

    @Override
    public void requestPagedSearch(String key, int pageIndex, int pageSize) {
        // Page index and size travel as Uint32 fields; in onReceive, the PChannelSearchNewRsp
        // branch groups the replies into live, shenqu and channel results.
        SearchResultProtocol.PChannelSearchNewReq req = new SearchResultProtocol.PChannelSearchNewReq();
        req.keyword = key;
        req.pageIndex = new Uint32(pageIndex);
        req.pageSize = new Uint32(pageSize);
        sendEntRequest(req);
        Logger2.info("Mira","[Search].[New].[Req] Key = " + key);
    }

    @Override
    public void cancelSearch() {
        // Sends a PQueryHotTagShenquReq with no fields set; onReceive maps the returned shenqu
        // details into ShenQuRecommend items.
        SearchResultProtocol.PQueryHotTagShenquReq req = new SearchResultProtocol.PQueryHotTagShenquReq();
        sendEntRequest(req);
        if ( !Logger2.isRelease() ){
            Logger2.debug("Mira","[Search].[Recommend].[ShenQu].[Req]");
        }
    }

    @Override
    public void requestNextPage() {
        if ( !Logger2.isRelease() ) {
            Logger2.debug("Mira","[Serach].[HotTag].[Req]");
        }

        // Fetches hot tags from HOT_TAG_URL with no parameters and broadcasts them as
        // OnHotTagSerachKeyRsp.
        HttpManager.getInstance().request(UriProvider.HOT_TAG_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is only logged, and clients hear nothing.
                if ( TextUtils.isEmpty(response) ) {
                    if ( !Logger2.isRelease() ) {
                        Logger2.debug("Mira", "[Serach].[HotTag].[Req] response = null" );
                    }
                } else {
                    try {
                        JSONObject paramsJson = new JSONObject(response);
                        // optInt returns 0 when "code" is missing, so a body without it is treated
                        // as success.
                        int code = paramsJson.optInt("code");
                        if (code != 0) {
                            if ( !Logger2.isRelease() ) {
                                Logger2.debug("Mira","[Serach].[HotTag].[Req] code != 0" );
                            }
                        } else {
                            JSONArray tagList_json = paramsJson.optJSONArray("data");
                            if ( tagList_json == null ) {
                                if ( !Logger2.isRelease() ) {
                                    Logger2.debug("Mira","[Serach].[HotTag].[Req] data == null"  );
                                }
                            } else {
                                List<TagRecommend> tagList = new ArrayList<TagRecommend>();
                                for (int i=0; i < tagList_json.length(); i++) {
                                    JSONObject tagRecommend_json = tagList_json.optJSONObject(i);

                                    // Each array entry is re-serialised and handed to
                                    // JsonUtils.fromJson; any exception along the way, such as an
                                    // entry that is not an object, is caught below, and nothing is
                                    // broadcast.
                                    String tagRecommendContent = tagRecommend_json.toString();
                                    TagRecommend tagRecommend = JsonUtils.fromJson(tagRecommendContent, TagRecommend.class);
                                    tagList.add( tagRecommend );
                                }

                                // Sent even when the data array is empty, in which case clients
                                // receive an empty list.
                                notifyClients(ISearchClient.class, "OnHotTagSerachKeyRsp", tagList);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error("Mira", "req Search HotTag ERROR", e);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if ( !Logger2.isRelease() ) {
                    Logger2.debug("Mira","[Serach].[HotTag].[Req].[Failure].[Error]" );
                }
            }
        });
    }

    @Override
    public void refreshSearch() {
        // Fetches hot live channels from HOT_LIVE_URL and broadcasts them together with the
        // response's "message" text.
        HttpManager.getInstance().request(UriProvider.HOT_LIVE_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if ( !Logger2.isRelease() ) {
                    Logger2.debug("Mira","[Serach].[HotLive].[Req]" );
                }

                if ( TextUtils.isEmpty(response) ) {
                    if ( !Logger2.isRelease() ) {
                        Logger2.debug("Mira", "[Serach].[HotLive].[Req] response = null" );
                    }
                } else {
                    if ( !Logger2.isRelease() ) {
                        Logger2.debug("Mira","[Serach].[HotLive].[Req] response = " + response );
                    }

                    try {
                        JSONObject data = new JSONObject(response);
                        // As in requestNextPage, a missing "code" reads as 0 and counts as
                        // success.
                        int code = data.optInt("code");

                        // The "message" string is passed to clients as the first argument, ahead
                        // of the list.
                        String chId = data.optString("message");

                        if ( code != 0 ) {
                            if ( !Logger2.isRelease() ) {
                                Logger2.debug("Mira","[Serach].[HotLive].[Req] code != 0" );
                            }
                        } else {
                            JSONObject dataJson = data.optJSONObject("data");
                            // The live list sits one level down, under data.liveList.
                            JSONArray liveList_json = dataJson.optJSONArray("liveList");

                            if ( liveList_json == null ) {
                                if ( !Logger2.isRelease() ) {
                                    Logger2.debug("Mira","[Serach].[HotLive].[Req] liveList_json == null"  );
                                }
                            } else {
                                List<LiveRecommend> liveList = new ArrayList<LiveRecommend>();
                                for (int i=0; i < liveList_json.length(); i++) {
                                    JSONObject liveRecommend_json = liveList_json.optJSONObject(i);

                                    String liveRecommendContent = liveRecommend_json.toString();
                                    LiveRecommend liveRecommend = JsonUtils.fromJson(liveRecommendContent, LiveRecommend.class);
                                    liveList.add( liveRecommend );
                                }

                                // An empty liveList still produces a broadcast carrying an empty
                                // list.
                                notifyClients(ISearchClient.class, "OnHotLiveRsp", chId, liveList);
                            }
                        }
                    } catch ( Exception e ) {
                        // Failures are logged only in non-release builds; release builds drop them
                        // without a log line.
                        if ( !Logger2.isRelease() ) {
                            Logger2.debug("Mira","[Serach].[HotLive].[Req] response = " + e  );
                        }
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if ( !Logger2.isRelease() ) {
                    Logger2.debug("Mira","[Serach].[HotLive].[Req].[Failure].[Error]" );
                }
            }
        });
    }

    @Override
    public void clearResults() {

        // Starts from the common parameter set and adds the current user id, device id and MAC
        // address before requesting RECOMMEND_CONTENT_URL.
        RequestParams param = CommonParamUtil.buildCommonParams();
        long myUid = LoginUtil.getCurrentUserId();
        // The user id is sent as its decimal string.
        param.put("uid", String.valueOf(myUid));
        param.put("imei", DeviceUtils.getDeviceId(AppConfig.getInstance().getContext()));
        String macAddress = CommonParamUtil.getMacAddress();
        param.put("mac",macAddress);

        HttpManager.getInstance().request(UriProvider.RECOMMEND_CONTENT_URL, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if ( !Logger2.isRelease() ) {
                    Logger2.debug("pro","[Serach].[reqRecommendContent].[Req]" );
                }

                if ( TextUtils.isEmpty(response) ) {
                    Logger2.info("pro", "[Serach].[reqRecommendContent].[Req] response = null" );
                } else {
                    Logger2.info("pro","[Serach].[reqRecommendContent].[Req] response = " + response );

                    try {
                        JSONObject data = new JSONObject(response);

                        int code = data.optInt("code");

                        // A missing "code" again reads as 0 and counts as success.
                        if ( code != 0 ) {
                            Logger2.info("pro","[Serach].[reqRecommendContent].[Req] code != 0" );
                        } else {
                            // 推荐
                            Logger2.info("pro","[Serach].[reqRecommendContent].[Req] message = " + data.optString("message") );
                            // Assigns a new list to the field instead of filling the old one, so a
                            // list returned earlier by getResultModels keeps its old contents.
                            recommendResults = SearchResultModelManager.parseRecommendList(data);

                            notifyClients(ISearchClient.class, "OnRecommendContentRsp", recommendResults);
                        }
                    } catch ( Exception e ) {
                        // If parsing throws, the assignment above never runs, and recommendResults
                        // keeps its previous value.
                        Logger2.info("pro","[Serach].[reqRecommendContent].[Req] response = " + e );
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info("pro","[Serach].[reqRecommendContent].[Req].[Failure].[Error]" );
            }
        });
    }

    @Override
    public List<BaseSearchResultModel> getResultModels() {
        // Returns the list held in the field, which stays the initial empty list until a
        // recommend-content response arrives.
        return recommendResults;
    }

    @Override
    public int getResultCount(int index) {

        // Linear scan for the position of the first tab whose id equals the argument; with tab ids
        // [3, 7, 9], an argument of 7 returns 1 and an argument of 5 returns -1.
        for(int i=0; i<resultTabs.size(); i++) {
            if(resultTabs.get(i).id == index) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void searchWithPage(String searchKey, int pageIndex, int pageSize) {
        // Builds a PChannelSearchV3Req; in onReceive, the PChannelSearchV3Rsp branch keeps
        // channel-kind entries only when the reply's total count is 0.
        SearchResultProtocol.PChannelSearchV3Req req = new SearchResultProtocol.PChannelSearchV3Req();
        req.keyword = searchKey;
        req.pageIndex = new Uint32(pageIndex);
        req.pageSize = new Uint32(pageSize);
        sendEntRequest(req);
        Logger2.info("Mira", "[Search].[V3].[Req] Key = " + searchKey + ", +searchType= " + pageIndex + ", searchEntry=" + pageSize);
    }

    @Override
    public void setCurrentTab(int tabPosition) {
        // Broadcast only; no tab state is kept in this class.
        CoreManager.notifyClients(ISearchClient.class, "onGoToTab", tabPosition);
    }

    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void setSortType(int sortType) {
        // Broadcast only, to ISearchResultClient listeners; the sort type is not stored.
        CoreManager.notifyClients(ISearchResultClient.class, "onResearch", sortType);
    }

    @Override
    public SparseArray<SearchResultTabPageInfo> getTabPageInfos() {
        // Returns the static map owned by SearchResultModelManager.
        return SearchResultModelManager.tabPageInfos;
    }

    @Override
    public void selectTab(int tabId) {
        String reqUrl = UriProvider.SEARCH_V3_TAB_URL;
        // The request carries only the common parameters.
        RequestParams params = CommonParamUtil.buildCommonParams();

        HttpManager.getInstance().request(reqUrl, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger2.info(this, "[nova][searchv3] getResultTabData onResponse" );
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // Defaulting to -1 makes a missing "code" count as failure here, the opposite
                    // of the other HTTP handlers.
                    int code = responseJson.optInt("code", -1);
                    if(code == 0) {
                        String tabData = responseJson.optString("data");
                        // resultTabs is replaced before the check below, so getResultCount sees
                        // the new list even when no notification is sent.
                        resultTabs = JsonUtils.fromJsonArray(tabData, SearchResultTabInfo.class);
                        // Clients are told only when StringUtils2 reports the list as non-empty
                        // and the first tab has a name.
                        if (!StringUtils2.isEmpty(resultTabs) && resultTabs.get(0).name != null) {
                            notifyClients(ISearchClient.class, "onGetResultTabData", resultTabs);
                        }
                    }
                } catch (Throwable e) {
                    // Catching Throwable also covers a null or non-JSON response body.
                    Logger2.throwable("SearchCoreImpl", e);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(this, "[nova][searchv3] getResultTabData onErrorResponse" );
            }
        });

        // Logged as soon as the request call returns.
        Logger2.info(this, "[nova][searchv3] getResultTabData send request" );
    }

    @Override
    public void searchKeyword(String searchKey, int pageIndex) {
        // Each of the three SearchV3Req builders sets the page index and keyword and puts the
        // device id and MAC into extras; this one adds nothing more. In this class, SearchV3
        // replies are parsed in onReceive's SearchV3Rsp branch.
        SearchResultProtocol.SearchV3Req req = new SearchResultProtocol.SearchV3Req();
        req.pageIndex = pageIndex;
        req.keyword = searchKey;
        req.extras.put("deviceId", DeviceUtils.getDeviceId(AppConfig.getInstance().getContext()));
        String macAddress = CommonParamUtil.getMacAddress();
        req.extras.put("mac",macAddress);
        sendEntRequest(req);
        Logger2.info(this, "[nova][searchv3] reqV3Search send request" );
    }
    
    @Override
    public void searchWithFilter(String searchKey, int pageIndex, String start, String rows, String correct) {
        SearchResultProtocol.SearchV3Req req = new SearchResultProtocol.SearchV3Req();
        req.pageIndex = pageIndex;
        req.keyword = searchKey;
        req.extras.put("deviceId", DeviceUtils.getDeviceId(AppConfig.getInstance().getContext()));
        String macAddress = CommonParamUtil.getMacAddress();
        req.extras.put("mac", macAddress);
        // Adds start, rows and correct to extras, on top of the fields shared with searchKeyword.
        req.extras.put("start", start);
        req.extras.put("rows", rows);
        req.extras.put("correct", correct);
        sendEntRequest(req);
        Logger2.info(this, "[searchv5] reqV5Search send request" );
    }
    
    @Override
    public void searchWithParams(String searchKey, int pageIndex, String start, String rows) {
        SearchResultProtocol.SearchV3Req req = new SearchResultProtocol.SearchV3Req();
        req.pageIndex = pageIndex;
        req.keyword = searchKey;
        req.extras.put("deviceId", DeviceUtils.getDeviceId(AppConfig.getInstance().getContext()));
        String macAddress = CommonParamUtil.getMacAddress();
        req.extras.put("mac", macAddress);
        // Adds start and rows to extras, as searchWithFilter does, but without correct.
        req.extras.put("start", start);
        req.extras.put("rows", rows);
        sendEntRequest(req);
        Logger2.info(this, "reqSearchGameTagData send request" );
    }

    @Override
    public void setLoading( boolean loading ){
        enabled = loading;
    }

    @Override
    public Boolean isLoading(){
        return enabled;
    }


    private void loadHotSearchKeys(String hotSearchKeysUrl) {
        // Uses the shared hotSearchKeysCallback and errorCallback fields, so every fetch updates
        // the same cache.
        HttpManager.getInstance().request(hotSearchKeysUrl, null, hotSearchKeysCallback, errorCallback);
    }

    @Override
    public void saveResult(String keyword, String clickuid) {
        try {
            String urlStr = UriProvider.CLICK_UID_URL;
            RequestParams params = CommonParamUtil.buildCommonParams();
            // Sends the keyword and the clicked id as "keyword" and "clickid", on top of the
            // common parameters.
            params.put("keyword", keyword);
            params.put("clickid", clickuid);
            HttpManager.getInstance().request(urlStr, params,
                    new ResponseListener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The success handler does nothing with the body.
                            handleClickUidResponse(response);
                        }

                        private void handleClickUidResponse(String response) {

                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(RequestError error) {
                            Logger2.info(this, "clickuid feekback error" );
                        }
                    }
            );
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is logged and not
            // rethrown.
            Logger2.error(this, e.toString());
        }

        Logger2.info(this, "sendClickUid" );

    }

    /**
     * 接货数据
     *
     * @param protocol
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Dispatches first on the max type and then on the min type; a message that matches no
        // branch is ignored.
        if (protocol.getMaxType().equals(SearchResultProtocol.MsgMaxType.MAX_TYPE_3110)) {
            if (protocol.getMinType().equals(SearchResultProtocol.ChannelSearchRsp.MIN_TYPE)) {
                SearchResultProtocol.ChannelSearchRsp rsp = (SearchResultProtocol.ChannelSearchRsp) protocol;

                // Only a zero result code records the returned key in history; the reply is
                // broadcast either way, with the code passed as a long.
                if (rsp.resultCode.longValue() == 0L) {
                    saveSearchWord(rsp.searchKey);
                }

                notifyClients(ISearchClient.class, "OnChannelSearchRsp", rsp.resultCode.longValue(), rsp.searchKey, rsp.results);
            } else if (protocol.getMinType().equals(SearchResultProtocol.PAssocSearchRsp.MIN_TYPE)) {
                SearchResultProtocol.PAssocSearchRsp rsp = (SearchResultProtocol.PAssocSearchRsp) protocol;

                if ( !Logger2.isRelease() ){
                    Logger2.debug("Mira","[Search].[Assoc].[Rsp] SearchKey = "+ rsp.resultKey );
                }
                Logger2.info(this, "response = " + rsp.suggestions );

                notifyClients(ISearchClient.class, "OnGetAssocSearchRsp", rsp.resultKey, rsp.suggestions);
            } else if (protocol.getMinType().equals(SearchResultProtocol.PAssocSearchV5Rsp.MIN_TYPE)) {
                SearchResultProtocol.PAssocSearchV5Rsp rsp = (SearchResultProtocol.PAssocSearchV5Rsp) protocol;
                if ( !Logger2.isRelease() ) {
                    Logger2.debug("Mira","[Search].[Assoc].[RspV5] SearchKey = "+ rsp.recommendedKey );
                }
                Logger2.info("Mira", "response = " + rsp.recommendedTitle);
                try {
                    // The recommendedTitle field carries JSON text, and its "response" object is
                    // what handleAssocResult parses.
                    JSONObject data = new JSONObject(rsp.recommendedTitle);
                    data = data.optJSONObject("response");
                    List<BaseSearchResultModel> resultList = SearchResultModelManager.handleAssocResult(data);
                    notifyClients(ISearchClient.class, "OnGetAssocSearchV5Rsp", rsp.recommendedKey, resultList);
                }catch (Throwable e) {
                    // A parse failure is logged, and no OnGetAssocSearchV5Rsp is sent.
                    Logger2.throwable("SearchCoreImpl", e);
                }
            } else if (protocol.getMinType().equals(SearchResultProtocol.PQueryHotTagShenquRsp.MIN_TYPE) ) {
                SearchResultProtocol.PQueryHotTagShenquRsp rsp = (SearchResultProtocol.PQueryHotTagShenquRsp) protocol;

                if ( !Logger2.isRelease() ) {
                    Logger2.debug("Mira","[Search].[Recommend].[ShenQu] Result = " + rsp.resultCode + " Size = " + rsp.shenquDetails.size() + "/n " + rsp.shenquDetails.toString());
                }

                List<ShenQuRecommend> shenQuRecommendList = new ArrayList<ShenQuRecommend>();

                // Copies each shenqu detail into a ShenQuRecommend; several text fields are looked
                // up in the extend map by Uint32 key, and a key absent from that map leaves the
                // field null.
                for(ShenquDetailMarshall shenquDetailMarshall: rsp.shenquDetails) {
                    ShenQuRecommend shenQuRecommend = new ShenQuRecommend();
                    shenQuRecommend.uid = shenquDetailMarshall.ownerId.longValue();
                    shenQuRecommend.resId = shenquDetailMarshall.resId;
                    shenQuRecommend.ownerName = shenquDetailMarshall.ownername;
                    shenQuRecommend.playUrl = shenquDetailMarshall.resurl;
                    shenQuRecommend.name = shenquDetailMarshall.songname;
                    shenQuRecommend.posterUrl = shenquDetailMarshall.snapshoturl;
                    // The recommend type is taken from the detail's margin value.
                    shenQuRecommend.type = shenquDetailMarshall.margin.intValue();
                    shenQuRecommend.description = shenquDetailMarshall.extend.get(new Uint32(1017));
                    shenQuRecommend.publishTime = shenquDetailMarshall.extend.get(new Uint32(1002));
                    shenQuRecommend.watchCount = shenquDetailMarshall.extend.get(new Uint32(1004));
                    shenQuRecommend.hot = shenquDetailMarshall.extend.get(new Uint32(1005));
                    shenQuRecommend.tag = shenquDetailMarshall.extend.get(new Uint32(1013));
                    shenQuRecommend.cover = shenquDetailMarshall.extend.get(new Uint32(1006));
                    shenQuRecommendList.add(shenQuRecommend);

                    if ( !Logger2.isRelease() ) {
                        Logger2.debug("Mira","shenQuRecommend.ownername = " + shenQuRecommend.ownerName );
                    }
                }

                notifyClients(ISearchClient.class, "OnQueryHotTagShenquRsp", rsp.resultCode.intValue(), shenQuRecommendList);
            } else if (protocol.getMinType().equals(SearchResultProtocol.PChannelSearchNewRsp.MIN_TYPE)) {
                SearchResultProtocol.PChannelSearchNewRsp rsp = (SearchResultProtocol.PChannelSearchNewRsp) protocol;

                SearchResult serachRsp = new SearchResult();

                Logger2.info("Mira", "[Search].[New].[Rsp] serachRsp = " + rsp.channelGroups.toString());

                // Each channel group maps a Uint32 kind to a string map: 0 becomes a live result,
                // 1 a shenqu result and 2 a channel result, and any other kind is skipped. One
                // group can yield several results.
                for ( int i=0; i < rsp.channelGroups.size(); i++ ) {
                    Map<Uint32,Map<String,String>> item = rsp.channelGroups.get(i);

                    for( Uint32 key : item.keySet() ) {
                        Map<String, String> value = item.get(key);

                        if ( key.intValue() == 0 ) {
                            SearchLiveResult searchLiveResult = new SearchLiveResult();
                            searchLiveResult.fillFromMap(value);

                            serachRsp.liveResults.add(searchLiveResult);
                        } else if ( key.intValue() == 1 ) {
                            SearchShenQuResult searchShenQuResult = new SearchShenQuResult();
                            searchShenQuResult.parseFromMap(value);

                            serachRsp.shenQuResults.add(searchShenQuResult);
                        } else if ( key.intValue() == 2 ) {
                            // For kind 2, the zero-total check only controls the debug log; the
                            // channel result is added either way.
                            if(rsp.totalCount.intValue() == 0){
                                if ( !Logger2.isRelease() )
                                    Logger2.debug(this,"[nova] [Search].[V3].[Rsp] channelResult="+value.toString());
                            }
                            ChannelResult channelResult = new ChannelResult();
                            channelResult.fillFromMap(value);
                            serachRsp.channelResults.add(channelResult);
                        }
                    }
                }
                Logger2.info("Mira", "[Search].[New].[Rsp] SearchKey = " + rsp.searchKey + " liveResultList.Size = " + serachRsp.liveResults.size() + " shenQuResultList.Size = " + serachRsp.shenQuResults.size());

                // Broadcast with the total count and page index converted to int.
                notifyClients(ISearchClient.class, "OnNewSearchRsp", rsp.searchKey, rsp.totalCount.intValue(), rsp.pageIndex.intValue(), serachRsp);
            } else if ( protocol.getMinType().equals( SearchResultProtocol.PChannelSearchV3Rsp.MIN_TYPE ) ){
                SearchResultProtocol.PChannelSearchV3Rsp rsp = (SearchResultProtocol.PChannelSearchV3Rsp) protocol;

                SearchResult serachRsp = new SearchResult();

                Logger2.info("Mira", "[Search].[V3].[Rsp] serachRsp = " + rsp.channelGroups.toString());

                for ( int i=0; i < rsp.channelGroups.size(); i++ ) {
                    Map<Uint32,Map<String,String>> item = rsp.channelGroups.get(i);

                    for( Uint32 key : item.keySet() ) {
                        Map<String, String> value = item.get(key);

                        if ( key.intValue() == 0 ) {
                            SearchLiveResult searchLiveResult = new SearchLiveResult();
                            searchLiveResult.fillFromMap(value);

                            serachRsp.liveResults.add(searchLiveResult);
                        } else if ( key.intValue() == 1 ) {
                            SearchShenQuResult searchShenQuResult = new SearchShenQuResult();
                            searchShenQuResult.parseFromMap(value);

                            serachRsp.shenQuResults.add(searchShenQuResult);
                        } else if( key.intValue() == 2 ){
                            // Here, unlike the PChannelSearchNewRsp branch, kind-2 entries are
                            // kept only when the total count is 0; otherwise they are dropped.
                            if (rsp.totalCount.intValue() == 0) {
                                if ( !Logger2.isRelease() )
                                    Logger2.debug(this,"[nova] [Search].[V3].[Rsp] channelResult="+value.toString());
                                ChannelResult channelResult = new ChannelResult();
                                channelResult.fillFromMap(value);
                                serachRsp.channelResults.add(channelResult);
                            }
                        }
                    }
                }
                Logger2.info("Mira","[Search].[V3].[Rsp] SearchKey = " + rsp.searchKey + " liveResultList.Size = " + serachRsp.liveResults.size() + " shenQuResultList.Size = " + serachRsp.shenQuResults.size());

                notifyClients(ISearchClient.class, "OnV3SearchRsp", rsp.searchKey, rsp.totalCount.intValue(), rsp.pageIndex.intValue(), serachRsp);
            }
        }else if (protocol.getMaxType().equals(SearchResultProtocol.MsgMaxType.MAX_TYPE_3303)) {
            // The tab list arrives as JSON text in tabName, under a "tab" array, and is applied
            // only when tabId is 0.
            if( protocol.getMinType().equals(SearchResultProtocol.SearchV3TabRsp.MIN_TYPE) ){
                Logger2.info(this, "[nova][searchv3] getResultTabData rsp" );
                SearchResultProtocol.SearchV3TabRsp rsp = (SearchResultProtocol.SearchV3TabRsp) protocol;
                if(rsp.tabId.longValue() == 0L) {
                    String resultTab = rsp.tabName;
                    Logger2.info(this, "[nova][searchv3] getResultTabData rsp tabData = " + resultTab );
                    try {
                        JSONObject jsonObject = new JSONObject(resultTab);
                        // Replaces resultTabs before the emptiness check, as the HTTP tab path
                        // does.
                        resultTabs = JsonUtils.fromJsonArray(jsonObject.getJSONArray("tab").toString(), SearchResultTabInfo.class);
                        if (!StringUtils2.isEmpty(resultTabs) && resultTabs.get(0).name != null) {
                            notifyClients(ISearchClient.class, "onGetResultTabData", resultTabs);
                        }
                    }catch (Throwable e){
                        Logger2.throwable("SearchCoreImpl",e);
                    }
                }
            }else if ( protocol.getMinType().equals( SearchResultProtocol.SearchV3Rsp.MIN_TYPE ) ){
                Logger2.info(this, "[nova][searchv3] reqV3Search rsp" );
                SearchResultProtocol.SearchV3Rsp rsp = (SearchResultProtocol.SearchV3Rsp) protocol;

                // resultCode is only logged in this branch.
                int resultCode = rsp.resultCode;
                int totalCount = rsp.totalCount;
                String searchKey = rsp.searchKey;
                // A "raw_searchKey" extra, when present, replaces the reply's searchKey in every
                // notification below.
                if(rsp.extras != null && rsp.extras.size() > 0 && rsp.extras.containsKey("raw_searchKey"))
                    searchKey = rsp.extras.get("raw_searchKey");
                // Shenqu clients get the raw JSON text, carried in requestId, before any parsing,
                // so they receive it even if parsing fails.
                notifyClients(IShenquClient.class, "onGetV3SearchResultRaw", rsp.totalCount, searchKey, rsp.requestId);
                String searchResult = rsp.requestId;
                Logger2.info(this, "[nova][searchv3] getResultTabData rsp : resultCode = " + resultCode + " searchKey = " + searchKey + " searchResult = " + searchResult );
                try {
                    JSONObject jsonObject = new JSONObject(searchResult);
                    JSONObject response = jsonObject.optJSONObject("response");
                    JSONObject responseHeader = jsonObject.optJSONObject("responseHeader");
                    // Without a "response" object, nothing is parsed, and no search-client
                    // notification is sent.
                    if(response != null && jsonObject.keys().hasNext()) {
                        List<BaseSearchResultModel> resultModels = SearchResultModeFactory.createModels(searchKey, totalCount, response, responseHeader);
                        if(!StringUtils2.isEmpty(resultModels)) {
                            // Gathers one slip-channel entry per model of the four listed types;
                            // models of other types are left out.
                            List<SlipChannelInfo> slipList = new ArrayList<SlipChannelInfo>();
                            for(int i=0; i<resultModels.size(); i++) {
                                BaseSearchResultModel model = resultModels.get(i);
                                if(model instanceof SearchResultModelAnchor) {
                                    //主播
                                    SearchResultModelAnchor sr=(SearchResultModelAnchor)model;
                                    // siteLiveOn takes precedence and forces template 1; otherwise
                                    // liveOn uses the model's own tpl, and an anchor with neither
                                    // flag equal to 1 is skipped.
                                    if (sr.siteLiveOn ==1) {
                                        slipList.add(new SlipChannelInfo(sr.uid, sr.entLiveSid,
                                                sr.entLiveSsid, 1));
                                    } else  if (sr.liveOn == 1) {
                                        slipList.add(new SlipChannelInfo(sr.uid, sr.entLiveSid,
                                                sr.entLiveSsid,sr.tpl));
                                    }
                                }else if(model instanceof SearchResultModelMobile){
                                    // Mobile results use cid for both sid and ssid, with a fixed
                                    // template of 1.
                                    SearchResultModelMobile sr=(SearchResultModelMobile)model;
                                    //手机频道
                                    slipList.add(new SlipChannelInfo(StringUtils3.toLong(sr.uid),
                                            StringUtils3.toLong(sr.cid),
                                            StringUtils3.toLong(sr.cid),1));
                                }else if(model instanceof SearchResultModelLiveAll){
                                    SearchResultModelLiveAll sr=(SearchResultModelLiveAll) model;
                                    // String fields are converted with StringUtils3.toLong.
                                    slipList.add(new SlipChannelInfo(StringUtils3.toLong(sr.uid),
                                            StringUtils3.toLong(sr.sid),StringUtils3.toLong(sr.ssid),
                                            StringUtils3.toLong(sr.tpl)));
                                }else if(model instanceof SearchResultModelLiving){
                                    SearchResultModelLiving sr=(SearchResultModelLiving)model;
                                    slipList.add(new SlipChannelInfo(sr.liveId,
                                            sr.entLiveSid,sr.entLiveSsid,sr.tpl));
                                }
                            }
                            // The slip-channel list is updated only when there are models, keyed
                            // by the total count as a string.
                            ICoreManagerBase.getCore(ISlipChannelCore.class).updateSlipChannels(String.valueOf(totalCount), slipList);
                        }
                        // Total counts of -23 and -25 send the result to ISearchClient as a game
                        // result, and every other value goes to ISearchResultClient; the models
                        // list is sent even when it is empty.
                        if(totalCount == -23 || totalCount == -25){
                            notifyClients(ISearchClient.class, "onGetSearchGameResult", totalCount, searchKey, resultModels);
                        }else{
                            notifyClients(ISearchResultClient.class, "onGetV3SearchResult", totalCount, searchKey, resultModels);
                        }
                    }
                }catch (JSONException e){
                    // A JSONException thrown inside the try still produces a broadcast, with the
                    // same routing and an empty list.
                    if(totalCount == -23 || totalCount == -25){
                        notifyClients(ISearchClient.class, "onGetSearchGameResult", totalCount, searchKey, new ArrayList<BaseSearchResultModel>());
                    }else{
                        notifyClients(ISearchResultClient.class, "onGetV3SearchResult", totalCount, searchKey, new ArrayList<BaseSearchResultModel>());
                    }
                    Logger2.error(this, "parse data error");
                }
            }
        }
    }
}
