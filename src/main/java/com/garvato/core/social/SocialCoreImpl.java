/*
 * Loads the data behind a social "nearby" feature and broadcasts each result to ISocialCoreClient
 * listeners. The data comes in four kinds: a gray-release switch, live lists for the nearby area
 * or a chosen province, a list of nearby people, and a province list. Each location-dependent
 * request takes a fresh task id and asks the location core for a recent location. If a location
 * comes back, the request is sent at once; otherwise onReceiveLocation later matches the task id
 * and sends it. HTTP responses are parsed through ParseData. Ent-protocol responses arrive in
 * onReceive. The raw bytes of a people list can be cached in preferences and read back within 72
 * hours.
 */
package com.garvato.core.social;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UrlSettings;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.foundation.ILocationClient;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.LocationCache;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.social.data.IParseDataListener;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.ParseData;
import com.garvato.core.social.data.PeopleItemInfo;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

public class SocialCoreImpl extends AbstractBaseCore implements ISocialCore {
    /**
     * Set by the constructor, so it points at whichever instance the core manager created last.
     */
    private static SocialCoreImpl instance;
    /**
     * Task id of the pending location lookup for the live list; onReceiveLocation sets it to 0
     * once it has been matched.
     */
    private long locationTaskId;
    private LocationCache currentLocation;

    /**
     * Task id of the pending location lookup for the gray-release request, handled the same way as
     * locationTaskId.
     */
    private long grayReleaseTaskId;
    /**
     * Holds the prepared gray-release request until a location is known; the response handler sets
     * it to null, after which sendGrayReleaseSwitchRequest sends nothing.
     */
    private RequestInfo grayReleaseRequest;

    private static String TAG = SocialCoreImpl.class.getSimpleName();

    /**
     * Province labels cached by clearSearch; once the list is non-empty, later calls reuse it
     * without a network request.
     */
    private List<String> prvList = new ArrayList<>();

    private List<LiveItemInfo> liveItems = new ArrayList<>();

    private List<PeopleItemInfo> peopleItems = new ArrayList<>();

    /**
     * setSlipChannels appends to it, and a non-empty page-1 live response replaces it with an
     * empty list.
     */
    private List<SlipChannelInfo> slipChannelItems = new ArrayList<>();

    private List<Long> userIds;

    /**
     * Set from setSelectedTab, sent as the "page" parameter and handed to the parser; a value of 1
     * makes the live response handler start fresh lists.
     */
    private int page;

    /**
     * Keyword saved from the first-page people request; handleUserListRsp compares it with the
     * response's sessionToken to decide whether the list is new.
     */
    private String peopleContext = "";

    private UnReadMsgManager unReadMsgManager;

    private String selectedProvince;

    /**
     * Only read by getPageIndex and written by setPageIndex.
     */
    private int peopleFilter = 0;

    /**
     * 发现tab是否显示，0为不显示 1为显示新版发现 2为显示旧版发现
     */
    private int grayShowState = 0;

    /**
     * 记录向服务器发送的性别
     */
    private int gender = 2;

    /**
     * Refreshed from ISlipChannelCore on each findSlipChannel call, and used by computeSlipRange
     * as the number of neighbours kept on each side.
     */
    private int slipChannelRange;

    // 首页附近栏目的数据缓存
    private List<Integer> nearByCachedData;

    /**
     * Built by requestSocialList and completed by sendNearByPeopleRequest, so requestSocialList
     * must run before any people send.
     */
    private SocialProtocol.UserListReq userListReq;

    /**
     * Task id of the pending location lookup for the people request.
     */
    private long peopleTaskId;

    /**
     * Created empty here and returned as-is by getFollowedLives.
     */
    private List<LiveItemInfo> nearByLiveList;

    public SocialCoreImpl() {
        instance = this;
        CoreManager.addClient(this);
        SocialProtocol.registerProtocols();
        selectedProvince = "附近";
        nearByLiveList = new ArrayList<LiveItemInfo>();
    }

    /**
     * Asking the core manager for ISocialCore is expected to run the constructor, which fills
     * instance. The field is returned whatever that call did.
     */
    public static SocialCoreImpl getInstance() {
        if (instance == null)
            ICoreManagerBase.getCore(ISocialCore.class);
        return instance;
    }

    @Override
    public List<LiveItemInfo> getFollowedLives() {
        return nearByLiveList;
    }

    @Override
    public void requestGrayReleaseSwitch() {
        Logger2.info(TAG, "requestGrayReleaseSwitch");

        final ResponseListener<String > responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleGrayReleaseResponse(response);
            }

            public void handleGrayReleaseResponse(final String response) {
                // The JSON is parsed and preferences are written on a background task with no
                // delay. The listener notification goes back to the main thread through
                // IHandlerCore.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            // Example: a "show" of 1 stores 1 and sets the preference flag. A
                            // "show" of 0 gives 2 if that flag was set earlier, or 0 if it was
                            // not. When "show" is missing, the previous state is kept.
                            if (jsonObject.has("show")) {
                                grayShowState = jsonObject.get("show").getAsInt();
                                if (grayShowState == 1) {
                                    unReadMsgManager = new UnReadMsgManager();
                                    PreferenceManager2.getInstance().putBoolean("share_pre_is_show_near_by_people", true);
                                } else {
                                    boolean oldVersionEnable = PreferenceManager2.getInstance().getBoolean("share_pre_is_show_near_by_people", false);
                                    if (oldVersionEnable) {
                                        // 旧版本
                                        grayShowState = 2;
                                    } else {
                                        grayShowState = 0;
                                    }
                                }
                            }
                            // Listeners hear about the feature only in states 1 and 2.
                            if (grayShowState != 0) {
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class, "notifyShowNearByPeople");
                            }
                            Logger2.info(this, "[requestGrayReleaseSwitch]: isShow=" + grayShowState);
                            // After this, a late location callback for the same task id finds no
                            // request and sends nothing.
                            grayReleaseRequest = null;
                        } catch (Throwable e) {
                            Logger2.error(this, "[requestGrayReleaseSwitch]: Throwable=" + e.toString());
                        }
                    }
                }, 0L);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(this, "[requestGrayReleaseSwitch]: onErrorResponse=" + error.toString());
            }
        };

        // The request is kept in a field so onReceiveLocation can send it later if no location is
        // available yet.
        grayReleaseRequest = new RequestInfo();
        grayReleaseRequest.requestCallback = responseListener;
        grayReleaseRequest.requestListener = errorListener;
        grayReleaseRequest.requestTag = UrlSettings.DATA_HOST_URL + "/grayscale/info";
        grayReleaseRequest.requestConfig = CommonParamUtil.buildCommonParams();
        // A cached location sends the request now. Otherwise the location core calls
        // onReceiveLocation with this task id, which sends it then.
        grayReleaseTaskId = TaskIDUtil.getInstance().nextTaskId();
        currentLocation = ICoreManagerBase.getCore(ILocationCore.class).getRecentLocationInfo(grayReleaseTaskId, 0);

        if (currentLocation != null) {
            sendGrayReleaseSwitchRequest();
        }
    }

    @Override
    public void setSelectedTab(int currentTabIndex) {
        // The tab index becomes the page number for the live request.
        Logger2.info(TAG, "requestNearByLive: " + currentTabIndex);
        page = currentTabIndex;
        locationTaskId = TaskIDUtil.getInstance().nextTaskId();
        currentLocation = ICoreManagerBase.getCore(ILocationCore.class).getRecentLocationInfo(locationTaskId, 0);
        if (currentLocation != null) {
            //如果需要显示的地区是定位地区
            String provinces = getRegionCode();
            // The default label selects the "near2/idx" endpoint; any other region is passed as
            // prvOpt to the province endpoint.
            if (provinces.equals("附近")) {
                sendNearByLiveRequest();
            } else {
                sendSelectedLiveRequest(provinces);
            }
        }
    }

    /**
     * Dispatches a location result to whichever request is waiting on its task id.
     */
    @CoreEvent(value = ILocationClient.class)
    public void onReceiveLocation(long taskID, LocationCache locationCache) {
        // A null result does not clear currentLocation; the previous location stays in use and the
        // location core is told to release location.
        if (locationCache != null) {
            currentLocation = locationCache;
        } else {
            ICoreManagerBase.getCore(ILocationCore.class).releaseLocation();
        }

        // Task ids are checked in this order: live list, people, then gray release. Each matched
        // id is reset to 0, so a repeated callback for it no longer matches. A task id that
        // matches none only updates currentLocation.
        if (taskID == locationTaskId) {
            locationTaskId = 0L;
            String provinces = getRegionCode();
            if (provinces.equals("附近")) {
                sendNearByLiveRequest();
            } else {
                sendSelectedLiveRequest(provinces);
            }
        } else if (taskID == peopleTaskId) {
            peopleTaskId = 0L;
            sendNearByPeopleRequest();
        } else if (grayReleaseTaskId == taskID) {
            grayReleaseTaskId = 0L;
            sendGrayReleaseSwitchRequest();
        }
        Logger2.info(this, "[onReceiveLocation]: taskID=" + taskID, "locationvalid=" + (locationCache == null));
    }

    /**
     * Adds key "near" and the location fields to the stored params before sending. It needs a
     * location and a prepared request, so it does nothing before requestGrayReleaseSwitch or after
     * the response clears the request.
     */
    private void sendGrayReleaseSwitchRequest() {
        if (currentLocation != null && grayReleaseRequest != null && grayReleaseRequest.requestConfig != null) {
            grayReleaseRequest.requestConfig.put("key", "near");
            grayReleaseRequest.requestConfig.put("cty", currentLocation.country);
            grayReleaseRequest.requestConfig.put("prv", currentLocation.province);
            grayReleaseRequest.requestConfig.put("city", currentLocation.city);

            HttpManager.getInstance().submitRequest(
                    grayReleaseRequest.requestTag,
                    grayReleaseRequest.requestConfig,
                    grayReleaseRequest.requestCallback,
                    grayReleaseRequest.requestListener);
        }
        Logger2.info(this, "[sendGrayReleaseSwitchRequest]: taskId=" + grayReleaseTaskId + ", locationValid=" + (currentLocation != null));
    }

    /**
     * Both live requests close the page-load cost sample before sending. They share the
     * responseListener and errorListener fields declared at the end of the class.
     */
    private void sendNearByLiveRequest() {
        StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").finishCostSampling();
        String url = UrlSettings.DATA_HOST_URL + "/social/" + EnvUriSetting.getUriAppType() + "/near2/idx";
        RequestParams config = CommonParamUtil.buildCommonParams();
        config.put("page", String.valueOf(page));
        // Without a location, the request goes out with only the common params and the page
        // number.
        if (currentLocation != null) {
            config.put("lng", String.valueOf(currentLocation.longitude));
            config.put("lat", String.valueOf(currentLocation.latitude));
            config.put("cty", currentLocation.country);
            config.put("prv", currentLocation.province);
            config.put("city", currentLocation.city);
            Logger2.info(this, "[sendNearByLiveRequest]: province=" + config.getParams().get("prv") + ", city=" + config.getParams().get("city"));
        }

        HttpManager.getInstance().submitRequest(url, config, responseListener, errorListener);
        Logger2.info(this, "[sendNearByLiveRequest]: taskId=" + grayReleaseTaskId + ", locationValid=" + (currentLocation != null));
    }

    private void sendSelectedLiveRequest(String provinces) {
        StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").finishCostSampling();
        // The chosen province, the current user id and the device IMEI are placed in the URL
        // query. The location goes in the params as for the nearby request.
        String url = String.format(UrlSettings.DATA_HOST_URL + "/social/" + EnvUriSetting.getUriAppType() + "/near2/prv" + "?prvOpt=%s&uid=%s&imei=%s",
                provinces, LoginUtil.getCurrentUserId(), DeviceUtils.getImei(getContext()));
        RequestParams config = CommonParamUtil.buildCommonParams();
        config.put("page", String.valueOf(page));
        if (currentLocation != null) {
            config.put("lng", String.valueOf(currentLocation.longitude));
            config.put("lat", String.valueOf(currentLocation.latitude));
            config.put("cty", currentLocation.country);
            config.put("prv", currentLocation.province);
            config.put("city", currentLocation.city);
            Logger2.info(this, "[sendSelectedLiveRequest]: province=" + config.getParams().get("prv") + ", city=" + config.getParams().get("city") + ", prvOpt=" + provinces);
        }


        HttpManager.getInstance().submitRequest(url, config, responseListener, errorListener);
        Logger2.info(this, "[sendSelectedLiveRequest]: taskId=" + grayReleaseTaskId + ", locationValid=" + (currentLocation != null));
    }

    /**
     * Sends the people request prepared by requestSocialList over the ent channel, using the retry
     * policy built here.
     */
    private void sendNearByPeopleRequest() {
        StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").finishCostSampling();
        if (currentLocation != null) {
            userListReq.latitude = String.valueOf(currentLocation.latitude);
            userListReq.longitude = String.valueOf(currentLocation.longitude);
            userListReq.province = currentLocation.country;
            userListReq.city = currentLocation.province;
            userListReq.district = currentLocation.city;
            userListReq.address = currentLocation.district;
            ICoreManagerBase.getEntCore().sendWithPolicy(userListReq, new DefaultEntRetryPolicy(5000, 1, 0.5f, false));
            Logger2.info(this, "[sendNearByPeopleRequest]: province=" + userListReq.city
                    + ", city=" + userListReq.district + ", dept=" + userListReq.address);
        } else {
            //也要提示定位错误
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                    "onRequestNearByPeople", "super_context", null, true, false);
            Logger2.info(this, "[sendNearByPeopleRequest]: location = null", new Object[0]);
        }


    }


    /**
     * Creates the list if it is null and returns the live reference, so callers' changes affect
     * the stored list.
     */
    @Override
    public List<LiveItemInfo> getLiveItems() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        return liveItems;
    }

    /**
     * A list that StringUtils2 reports as empty is ignored and the old list is kept. Otherwise the
     * items are copied, so later changes to the argument do not reach the stored list.
     */
    @Override
    public void setLiveItems(List<LiveItemInfo> liveItems) {
        if (!StringUtils2.isEmpty(liveItems)) {
            this.liveItems = new ArrayList<>(liveItems);
        }
    }

    /**
     * Returns a new list of the channels around item, found by indexOf (equals). It is empty when
     * item is null, no channels are stored, or item is not found. Example: 10 channels, item at
     * index 2, range 3 gives the range 0 to 6, so channels 0 to 5 are returned.
     */
    @Override
    public List<SlipChannelInfo> findSlipChannel(SlipChannelInfo item) {
        List<SlipChannelInfo> list = new ArrayList<>();
        if (item != null) {
            if (!StringUtils2.isEmpty(slipChannelItems)) {
                if (ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
                    slipChannelRange = ICoreManagerBase.getCore(ISlipChannelCore.class).getSlipRange();
                }
                int index = slipChannelItems.indexOf(item);
                if (index != -1) {
                    int[] range = computeSlipRange(slipChannelItems.size(), index);
                    list.addAll(slipChannelItems.subList(range[0], range[1]));
                }
            }
        }
        return list;
    }

    /**
     * Appends to the stored list without removing duplicates; only a page-1 live response starts
     * the list again.
     */
    @Override
    public void setSlipChannels(List<SlipChannelInfo> slipLive) {
        if (!StringUtils2.isEmpty(slipLive)) {
            if (slipChannelItems == null) {
                slipChannelItems = new ArrayList<>();
            }
            slipChannelItems.addAll(slipLive);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag is forwarded unchanged to listeners on the calling thread.
        notifyClients(ISocialCoreClient.class, "onNotifyNearByHiddenChanged", isLoading);
    }

    /**
     * Returns a start and an end that can be passed straight to subList (start included, end
     * excluded), clamped to 0 and size. Example: size 4, index 3, range 2 gives 1 and 4.
     */
    private int[] computeSlipRange(int size, int index) {
        int startIndex = index - slipChannelRange;
        int endIndex = index + slipChannelRange + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex > size) {
            endIndex = size;
        }
        return new int[]{startIndex, endIndex};
    }

    /**
     * 获取附近的人列表
     *
     * @param pageIndex 页数，从1开始
     */
    @Override
    public void requestSocialList(int pageIndex, String keyword, int type) {
        // In state 2, a first-page request sends nothing. Listeners get the same empty result as a
        // missing location: the "super_context" token, a null list, and flags true and false.
        if (pageIndex == 1 && grayShowState == 2) {
            // fake的情况
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                    "onRequestNearByPeople", "super_context", null, true, false);
            Logger2.info(this, "[requestNearByPeople]: fake");
        } else {
            // Each call replaces userListReq and takes a new task id, so a location callback for
            // an earlier id no longer starts a send.
            peopleTaskId = TaskIDUtil.getInstance().nextTaskId();
            userListReq = new SocialProtocol.UserListReq();
            // Only page 1 records the keyword; later pages keep the first page's value for the
            // new-list check.
            if (pageIndex == 1) {
                peopleContext = keyword;
            }
            userListReq.pageIndex = new Uint32(pageIndex);
            userListReq.keyword = keyword;
            userListReq.gender = new Uint32(type);
            gender = type;
            // For a logged-in user with known info, the user's gender ordinal goes into searchType
            // and the birthday, as text, goes into area.
            if (LoginUtil.isLoggedIn()) {
                UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
                if (userInfo != null) {
                    userListReq.searchType = new Uint32(userInfo.gender.ordinal());
                    userListReq.area = String.valueOf(userInfo.birthday);
                }
            }
            // A cached location sends at once; otherwise onReceiveLocation sends when peopleTaskId
            // comes back.
            currentLocation = ICoreManagerBase.getCore(ILocationCore.class).getRecentLocationInfo(peopleTaskId, 0);
            if (currentLocation != null) {
                sendNearByPeopleRequest();
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        if (data.getMaxType().equals(SocialProtocol.MsgMaxType.socialMaxCode)) {
            if (data.getMinType().equals(SocialProtocol.UserListRsp.userListRspMinType)) {
                handleUserListRsp((SocialProtocol.UserListRsp) data);
            } else if (data.getMinType().equals(SocialProtocol.ActivateQueryRsp.activateQueryRspMinType)) {
                SocialProtocol.ActivateQueryRsp rsp = (SocialProtocol.ActivateQueryRsp) data;
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                        "onActivateQueryRsp", rsp.status.intValue());
            } else if (data.getMinType().equals(SocialProtocol.LbsDeleteRsp.lbsDeleteRspMinType)) {
                SocialProtocol.LbsDeleteRsp rsp = (SocialProtocol.LbsDeleteRsp) data;
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                        "onDelLbs", rsp.result.intValue());
            } else if (data.getMinType().equals(SocialProtocol.ActivateSubmitRsp.activateSubmitRspMinType)) {
                SocialProtocol.ActivateSubmitRsp rsp = (SocialProtocol.ActivateSubmitRsp) data;
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                        "onActivateSubmitRsp", rsp.result.intValue());
            }
        }
    }

    /**
     * A resultCode of 0 is success; any other code sends listeners a null list with flags true and
     * true and logs sessionKey as the message.
     */
    private void handleUserListRsp(SocialProtocol.UserListRsp rsp) {
        if (rsp.resultCode.intValue() == 0) {
            ParseData parseData = ParseData.getInstance();
            boolean isNewList = false;
            // isNewList is true only when a first-page keyword was saved and the response's
            // sessionToken equals it. Then, if the response holds people, peopleItems starts empty
            // and the uploaded location is deleted.
            if (!StringUtils2.isEmpty(peopleContext)) {
                isNewList = peopleContext.equals(rsp.sessionToken);
                if (isNewList) {
                    if (rsp != null && !StringUtils2.isEmpty(rsp.peopleItems)) {
                        peopleItems = new ArrayList<>();
                        CoreManager.getCore(ILocationCore.class).deleteMyLocation();
                    }
                }
            }
            // The last-page flag is true when pageCount is 1; the parsed list keeps the isNewList
            // choice.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                    "onRequestNearByPeople", rsp.sessionToken, parseData.parsePeopleList(rsp.peopleItems, isNewList, true), rsp.pageCount.intValue() == 1, true);
            Logger2.info(this, "[onRequestNearByPeopleRsp]: ctx=" + rsp.sessionToken);
        } else {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
                    "onRequestNearByPeople", rsp.sessionToken, null, true, true);
            Logger2.info(this, "[onRequestNearByPeopleRsp]: ctx=" + rsp.sessionToken + ", errMsg=" + rsp.sessionKey);
        }
    }

    @Override
    public void queryActivateStatus() {
        // Each of these three requests is sent without location data, and its reply reaches
        // listeners through onReceive.
        SocialProtocol.ActivateQueryReq req = new SocialProtocol.ActivateQueryReq();
        sendEntRequest(req);
        Logger2.info(this, "[queryActivateStatus]");
    }

    @Override
    public void submitActivateInfo() {
        SocialProtocol.ActivateSubmitReq req = new SocialProtocol.ActivateSubmitReq();
        sendEntRequest(req);
        Logger2.info(this, "[submitActivateInfo]");
    }

    /**
     * 删除用户上传的地理位置信息
     */
    @Override
    public void delLbs() {
        SocialProtocol.LbsDeleteReq req = new SocialProtocol.LbsDeleteReq();
        sendEntRequest(req);
        Logger2.info(this, "[delLbs]");
    }

    @Override
    public List<Long> getUserIds() {
        if (userIds == null) {
            userIds = new ArrayList<>();
        }
        return userIds;
    }

    @Override
    public void setUserIds(List<Long> userIds) {
        if (!StringUtils2.isEmpty(userIds)) {

            this.userIds = new ArrayList<>(userIds);
            notifyClients(ISocialCoreClient.class, "onGetNearByUidList", this.userIds);
        }
    }


    @Override
    public int getPageIndex() {
        return peopleFilter;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        peopleFilter = pageIndex;
    }

    @Override
    public int getPageSize() {
        return grayShowState;
    }

    @Override
    public void loadHistory() {
        if (!StringUtils2.isEmpty(nearByCachedData)) {
            PreferenceManager2.getInstance().putLong("share_pre_near_by_people_cached_time", System.currentTimeMillis());
            PreferenceManager2.getInstance().putInt("share_pre_near_by_people_cached_gender", gender);
            PreferenceManager2.getInstance().putIntList("share_pre_near_by_people_cached_data", nearByCachedData);
            Logger2.info(this, "[setNearByPeopleCache]");
        }
    }

    @Override
    public List<ItemTypeData> getItemTypes() {
        try {
            // 判断缓存时限和有效性
            long cachedTime = PreferenceManager2.getInstance().getLong("share_pre_near_by_people_cached_time", -1);
            if (cachedTime != -1) {
                // 72 * 60 * 60 * 1000 is 259,200,000 ms, so the stored list is only read while it
                // is less than 72 hours old.
                if (System.currentTimeMillis() - cachedTime < 72 * 60 * 60 * 1000) {
                    this.nearByCachedData = PreferenceManager2.getInstance().getIntList("share_pre_near_by_people_cached_data");
                } else {
                    this.nearByCachedData = new ArrayList<Integer>();
                }
            } else {
                this.nearByCachedData = new ArrayList<Integer>();
            }
            if (!StringUtils2.isEmpty(this.nearByCachedData)) {
                byte[] temp = new byte[this.nearByCachedData.size()];
                for (int i = 0, j = this.nearByCachedData.size(); i < j; i++) {
                    // Each stored value is cut back to its low 8 bits. Example: a stored 200
                    // becomes the byte -56, the same byte that was marshalled. Masking with (byte)
                    // 0xff, which is -1, leaves the value unchanged before the cast.
                    temp[i] = (byte) (this.nearByCachedData.get(i) & (byte) 0xff);
                }
                ParseData parseData = ParseData.getInstance();
                SocialProtocol.UserListRsp rsp = new SocialProtocol.UserListRsp();
                // The bytes are decoded as a UserListRsp and parsed as a new list with the last
                // flag false.
                rsp.unmarshall(new ProtoBuffer(temp));
                return parseData.parsePeopleList(rsp.peopleItems, true, false);
            }
        } catch (Throwable e) {
            Logger2.error(this, "[getNearByPeopleCacheData]: err = " + e.toString());
        }
        return null;
    }

    @Override
    public void handleResponse(ProtoBuffer buffer) {
        if (buffer != null) {
            byte[] temp = buffer.getBytes();
            if (temp != null) {
                this.nearByCachedData = new ArrayList<Integer>();
                for (int i = 0, j = temp.length; i < j; i++) {
                    this.nearByCachedData.add(temp[i] & 0x00ff);
                }
            }
            // 还没有缓存时写入缓存
            if (StringUtils2.isEmpty(PreferenceManager2.getInstance().getIntList("share_pre_near_by_people_cached_data"))) {
                loadHistory();
            }
        }
    }

    /**
     * 是否已有定位
     */
    @Override
    public boolean isHasMore() {
        return currentLocation != null;
    }

    @Override
    public List<PeopleItemInfo> getPeopleItems() {
        if (peopleItems == null) {
            peopleItems = new ArrayList<>();
        }
        return peopleItems;
    }

    @Override
    public void setPeopleItems(List<PeopleItemInfo> peopleItems) {
        if (!StringUtils2.isEmpty(peopleItems)) {
            this.peopleItems = new ArrayList<PeopleItemInfo>(peopleItems);
        }
    }

    @Override
    public String getSearchKeyword() {
        // The text comes from the UnReadMsgManager created in gray-release state 1; in any other
        // case the result is null.
        String ret = null;
        if (unReadMsgManager != null) {
            ret = unReadMsgManager.getMsgText();
        }
        return ret;
    }

    /**
     * 设置筛选性别
     */
    @Override
    public void setSortType(int type) {
        gender = type;
    }

    @Override
    public void clearSearch() {
        if (prvList.size() > 0) {
            notifyClients(ISocialCoreClient.class, "onRequestPrvList", prvList);
        } else {
            String url = String.format("%s/social/" + EnvUriSetting.getUriAppType() + "/near/prvlist", UrlSettings.DATA_HOST_URL);
            HttpManager.getInstance().submitRequest(url,
                    null,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleRequestPrvListResponse(response);
                        }

                        public void handleRequestPrvListResponse(String response) {
                            if (!Logger2.isLogLevelAboveDebug()) {
                                Logger2.debug(TAG,"requestPrvList response + " + response);
                            }
                            prvList = ParseData.getInstance().parsePrivateList(response);
                            prvList.add(0,"附近");
                            notifyClients(ISocialCoreClient.class, "onRequestPrvList", prvList);
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            notifyClients(ISocialCoreClient.class, "onRequestPrvList", new ArrayList<String>());
                        }
                    });
        }
    }

    @Override
    public void setTags(List<String> tags) {
        String tag = getRegionCode();
        if (!tag.equals("附近")) {
            if (tags.size() > 1) {
                if (tags.remove(tag)) {
                    tags.add(1, tag);
                }
            }
        }
    }

    @Override
    public String getCityName() {
        String province = null;
        if (currentLocation != null) {
            province = currentLocation.province;
        } else {
            Logger2.error(this, "getGpsProvince location is null");
        }
        return province;
    }

    @Override
    public String getRegionCode() {
        return selectedProvince;
    }

    @Override
    public void setRegionCode(String prv) {
        selectedProvince = prv;
    }

    /**
     * Turns ParseData results into main-thread notifications. The second argument of
     * onRequestNearByLive is true when total is 1, and true for failures.
     */
    final IParseDataListener parseListener = new IParseDataListener() {
        @Override
        public void onParseSuccess(List<ItemTypeData> data, int total) {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class, "onRequestNearByLive", data, total == 1);
        }

        @Override
        public void onPopAnchorParsed(LiveItemInfo item) {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class, "onNearByLivePopupNotice", item);
        }

        @Override
        public void onParseFailed() {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class, "onRequestNearByLive", null, true);
        }
    };

    /**
     * Shared by the nearby and province live requests.
     */
    ResponseListener<String> responseListener = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            handleNearByLiveResponse(response);
        }

        public void handleNearByLiveResponse(String response) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG,"onResponse: " + response);
            }

            // A non-empty page-1 response resets the live and slip-channel lists before parsing,
            // so later pages append to a fresh list. An empty response is still passed to the
            // parser.
            if (!StringUtils2.isEmpty(response)) {
                if (page == 1) {
                    liveItems = new ArrayList<LiveItemInfo>();
                    slipChannelItems = new ArrayList<SlipChannelInfo>();
                }
            }
            // Parsing reads page as it is when the response arrives, and the results reach
            // listeners through parseListener.
            ParseData.getInstance().requestLiveList(response, parseListener, page);
        }
    };

    ErrorListener errorListener = new ErrorListener() {
        // Any HTTP failure of a live request gives listeners a null list with the flag true, the
        // same as a parse failure.
        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(ISocialCoreClient.class, "onRequestNearByLive", null, true);
            Logger2.error(this, "onErrorResponse = " + error, new Object[0]);
        }
    };
}
