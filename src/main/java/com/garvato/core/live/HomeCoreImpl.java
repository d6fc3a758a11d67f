/*
 * Serves home-page data and a little page state. Each of the three request methods builds the
 * common parameters, adds its own, and issues an HTTP GET with a response listener that parses
 * JSON and an error listener. Results reach client interfaces by callback-method name.
 * Recommendations use notifyClients directly, while subscriptions and anchor info go through
 * IHandlerCore.notifyClientsInMainThread. Failure paths still notify clients, with null, an empty
 * list or an empty AnchorLiveInfo, so callers always get a reply. The class also keeps two paging
 * flags and a map of DoubleItemInfo lists keyed by type, which callers fill and read directly.
 */
package com.garvato.core.live;

import com.yy.mobile.EventBus;
import com.yy.mobile.http.AnchorInfoParser;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.JsonResponseParser;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.live.LiveCore.IHomeExportCore;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.plugincenter.HomeEnterInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCoreImpl extends AbstractBaseCore implements IHomeCore, IHomeExportCore {

    /**
     * Name of the subscription list field inside the response's data object.
     */
    private static final String LIVE_LIST_KEY = "liveList";
    private static final String IS_LAST_PAGE_KEY = "isLastPage";

    public static final String CODE_KEY = "code";
    public static final String DATA_KEY = "data";
    public static final String TEMPLATE_ID_KEY = "templateId";
    public static final String ID_KEY = "id";

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -1;


    public static final String MODULE_LIST_KEY = "moduleList";
    public static final String DATA_CODE_KEY = "dataCode";
    public static final String SUB_DATA_CODE_KEY = "subDataCode";

    public static final String PAGE_KEY = "page";
    public static final String TOTAL_COUNT_KEY = "totalCount";

    /**
     * Starts true and changes only through setLoadMoreEnabled; this class never changes it on its
     * own.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;

    /**
     * Lists are created on the first add for a type, so a type that was never added maps to
     * nothing.
     */
    private Map<Integer, List<DoubleItemInfo>> doubleItemsByType = new HashMap<Integer, List<DoubleItemInfo>>();

    public HomeCoreImpl() {
    }

    @Override
    public void getRecommendInfos(Boolean needCache) {

        ResponseListener responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseRecommendResponse(response);
            }

            public void parseRecommendResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt yields 0 when code is absent, so a response with no code is treated
                    // as success.
                    int code = json.optInt(CODE_KEY);
                    if (code != SUCCESS_CODE) {
                        notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                    } else {
                        // optJSONArray returns null both when data is missing and when it is not
                        // an array; both cases report failure.
                        JSONArray jsonDataArray = json.optJSONArray(DATA_KEY);
                        if(jsonDataArray == null){
                            notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                        }else {
                            // The array is turned back into a string because JsonUtil parses from
                            // text.
                            List<HomePageInfo.LiveItemInfo> liveItemInfos = JsonUtil.parseJsonList(jsonDataArray.toString(), HomePageInfo.LiveItemInfo.class);
                            Logger2.info("ASMITH","getRecommendInfos result:"+liveItemInfos.toString());
                            notifyClients(IAnchorClient.class, "onGetRecommendInfos", liveItemInfos, needCache);
                        }
                    }

                } catch (Exception e) {
                    // Any exception in parsing or callback dispatch lands here and is reported
                    // like a server error, with a null list and false.
                    Logger2.error(this, e);
                    notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                }
            }


        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.warn(this, "jdoe, getRecommendInfos onErrorResponse error = " + error);
                notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
            }
        };
        String uri = UriProvider.RECOMMEND_INFOS_URL;
        RequestParams requestParams = CommonParamUtil.buildCommonParams();
        // Each request asks the server for at most 10 items.
        requestParams.put("count", "10");
        HttpManager.getInstance().get(uri, requestParams, responseListener, errorListener);
    }

    @Override
    public void getSubscriptions(long uid, int page, int pageSize) {
        Logger2.info(this, "getSubscriptions uid:" + uid);

        // A uid of 0 skips the request entirely and reports an empty list with total 0. That
        // differs from the failure paths, which report null.
        if (uid == 0) {
            notifyClients(ISubscriptionClient.class, "onGetSubscriptions", new ArrayList(1), 0);
        } else {
            ResponseListener responseListener = new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    parseSubscriptionResponse(response);
                }

                public void parseSubscriptionResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // getJSONObject and getInt throw when a key is missing, so an incomplete
                        // response takes the catch path instead of yielding partial data.
                        JSONObject jsonData = json.getJSONObject("data");
                        List<SubscriptionInfo> subscriptionInfos = JsonUtil.parseJsonList(jsonData.getString(LIVE_LIST_KEY), SubscriptionInfo.class);
                        // totalCount comes from the server's liveCount, not from the size of the
                        // parsed list, so it can exceed one page.
                        int totalCount = jsonData.getInt("liveCount");
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", subscriptionInfos, totalCount);
                    } catch (Exception e) {
                        Logger2.error(this, e);
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", null, 0);
                    }
                }


            };

            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger2.error(this, error);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", null, 0);
                }
            };
            String uri = UriProvider.SUBSCRIPTIONS_URL;
            RequestParams requestParams = CommonParamUtil.buildCommonParams();
            requestParams.put("uid", String.valueOf(uid));
            requestParams.put("page", String.valueOf(page));
            requestParams.put("pageSize", String.valueOf(pageSize));
            // A JsonResponseParser is set here, while getRecommendInfos keeps the default parser.
            requestParams.setParser(new JsonResponseParser());
            HttpManager.getInstance().get(uri, requestParams, responseListener, errorListener);
        }

    }

    @Override
    public void getAnchorInfo(long sid, long ssid, long aid, final int msgContext) {
        ResponseListener responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseAnchorInfoResponse(response);
            }

            public void parseAnchorInfoResponse(String resp) {
                try {
                    Logger2.info(this, "onGetAnchorInfo = " + resp);
                    JSONObject json = new JSONObject(resp);
                    String data = json.getString("data");
                    AnchorLiveInfo anchorLiveInfo = JsonUtil.parseJsonObject(data, AnchorLiveInfo.class);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", anchorLiveInfo, msgContext);
                } catch (Throwable e) {
                    Logger2.error(this, e);
                    // On failure clients receive a freshly constructed AnchorLiveInfo, never null,
                    // so they must tell failure apart by its default field values.
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", new AnchorLiveInfo(), msgContext);
                }
            }

        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(this, error);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", new AnchorLiveInfo(), msgContext);
            }
        };
        String uri = UriProvider.ANCHOR_INFO_URL;
        RequestParams requestParams = CommonParamUtil.buildCommonParams();
        requestParams.put("sid", String.valueOf(sid));
        requestParams.put("ssid", String.valueOf(ssid));
        requestParams.put("aid", String.valueOf(aid));
        requestParams.setParser(new AnchorInfoParser());
        // Logs the full URL built from uri and the parameters before sending, which helps when
        // matching server logs to msgContext.
        Logger2.info(this, "getAnchorInfo  url = " + HttpManager.getUrl(uri, requestParams) + " msgContext = " + msgContext);
        HttpManager.getInstance().get(uri, requestParams, responseListener, errorListener);
    }

    @Override
    public void postHomeEnterInfo(HomeEnterInfo homeEnterInfo) {
        // A null info is dropped silently; nothing is posted.
        if (homeEnterInfo != null) {
            EventBus.getDefault().post(homeEnterInfo);
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void addDoubleItem(int type, DoubleItemInfo info) {
        // Duplicates are allowed: adding the same info twice stores it twice in that type's list.
        List<DoubleItemInfo> temp = doubleItemsByType.get(type);
        if (temp == null) {
            temp = new ArrayList<DoubleItemInfo>();
            doubleItemsByType.put(type, temp);
        }
        temp.add(info);
    }

    @Override
    public boolean removeDoubleItem(int type, DoubleItemInfo doubleItemInfo) {
        List<DoubleItemInfo> temp = doubleItemsByType.get(type);
        if (temp != null) {
            // Removes only the first element equal to the argument. False means the type has no
            // list or no equal element was found.
            return temp.remove(doubleItemInfo);
        }
        return false;
    }

    @Override
    public void clearDoubleItems(int type) {
        List<DoubleItemInfo> temp = doubleItemsByType.get(type);
        if (temp != null) {
            // The emptied list stays in the map, so getDoubleItems returns an empty list
            // afterwards instead of null.
            temp.clear();
        }
    }

    @Override
    public List<DoubleItemInfo> getDoubleItems(int type) {
        // Returns the stored list itself, not a copy, so changes a caller makes show up here; null
        // for a type never added.
        return doubleItemsByType.get(type);
    }
}
