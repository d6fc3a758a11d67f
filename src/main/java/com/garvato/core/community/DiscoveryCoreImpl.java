/*
 * Fetches discovery page data over HTTP from three endpoints (module rows, a red dot count and
 * item configuration), parses the JSON and notifies client interfaces with RESULT_OK or
 * RESULT_ERROR. Module-row and red dot replies are parsed on AsyncTaskExecutor and delivered
 * through IHandlerCore on the main thread. Item configuration is parsed inside the response
 * callback itself. The visible flag given to requestDiscoveryInfo is carried unchanged into its
 * notification. A static instance field set by the constructor backs getInstance.
 */
package com.garvato.core.community;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.EventBus;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.community.entity.DiscoveryItemInfo;
import com.garvato.core.community.entity.Modules;
import com.garvato.core.plugincenter.CommunityItemInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**发现页模块接口实现类*/
public class DiscoveryCoreImpl extends AbstractBaseCore implements IDiscoveryCore ,IDiscoveryPluginCore{

    // region 成员变量
    private static DiscoveryCoreImpl instance;

    /**
     * 发送成功RESULT_OK
     */
    public static final int RESULT_OK = 0;

    /**
     * 请求错误
     */
    public static final int RESULT_ERROR = -1;

    /**
     * CODE_KEY and DATA_KEY name the JSON fields read by both Gson parsers, and any code other
     * than 0 is treated as failure.
     */
    public static final String CODE_KEY = "code";
    public static final String DATA_KEY = "data";
    public static final String GAME_CENTER_DATA_KEY = "game_center_data";

    // region 构造

    public static DiscoveryCoreImpl getInstance() {
        if (instance == null) {
            ICoreManagerBase.getCore(IDiscoveryCore.class);
        }
        return instance;
    }

    /**
     * Each construction overwrites the static instance, so getInstance returns the most recently
     * built object.
     */
    public DiscoveryCoreImpl() {
        instance = this;
    }

    /**
     * 获取发现模块数据
     */
    @Override
    public void requestDiscoveryInfo(boolean visible) {
        ResponseListener<String> responseListener = new ResponseListener<String>() {

            @Override
            public void onResponse(String o) {
                parseDiscoveryInfo(o);
            }

            public void parseDiscoveryInfo(String response){
                // Parsing moves off the callback thread to AsyncTaskExecutor with zero delay, and
                // clients hear the result later through notifyClientsInMainThread.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug(this, "liuchen, sendDiscoveryInfoSuccess onResponse");
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject objectJson = parser.parse(response).getAsJsonObject();
                            // A missing or non-numeric code throws here, and the catch below only
                            // logs, so clients get no onGetDiscoveryInfo call for a malformed
                            // body.
                            int code = objectJson.getAsJsonPrimitive(CODE_KEY).getAsInt();
                            if (code != 0) {
                                sendDiscoveryInfoError(visible);
                            } else {
                                JsonArray dataArray = objectJson.getAsJsonArray(DATA_KEY);
                                // A null or empty data array is reported as an error rather than
                                // as an empty success.
                                if(dataArray==null || dataArray.size()==0){
                                    sendDiscoveryInfoError(visible);
                                } else {
                                    List<Modules> modulesList = new ArrayList<>();
                                    JsonArray modulesrowArray = dataArray.getAsJsonArray();
                                    // data is an array of rows, and each row is an array of module
                                    // objects. id, actionUrl, name, subTitle, redStar and redNew
                                    // must be present, while thumb may be absent.
                                    for(int i=0; i<modulesrowArray.size(); i++){

                                        JsonArray modulerow = modulesrowArray.get(i).getAsJsonArray();
                                        for(int m=0; m<modulerow.size(); m++){
                                            JsonObject one = modulerow.get(m).getAsJsonObject();
                                            Modules item = new Modules();
                                            item.setId(one.get("id").getAsInt());
                                            item.setActionUrl(one.get("actionUrl").getAsString());
                                            if(one.has("thumb")){
                                                item.setThumb(one.get("thumb").getAsString());
                                            }
                                            item.setName(one.get("name").getAsString());
                                            item.setSubTitle(one.get("subTitle").getAsString());
                                            item.setRedStar(one.get("redStar").getAsInt());
                                            item.setRedNew(one.get("redNew").getAsInt());

                                            // Real modules get type 1, and the dividers added
                                            // below get type 0.
                                            item.setType(1);
                                            // 每行最后一项使用不同的分隔线类型
                                            if(m == modulerow.size()-1){
                                                item.setLineType(17);
                                            }else{
                                                item.setLineType(16);
                                            }
                                            modulesList.add(item);
                                        }
                                        // A type 0 divider goes between rows but not after the
                                        // last one, so [[a, b], [c]] yields a (lineType 16), b
                                        // (lineType 17), divider, c (lineType 17).
                                        if(i!=modulesrowArray.size()-1) {
                                            Modules item = new Modules();
                                            item.setType(0);
                                            modulesList.add(item);
                                        }
                                    }
                                    // modulesList is never null here, so sendDiscoveryInfoSuccess
                                    // always notifies.
                                    sendDiscoveryInfoSuccess(visible, modulesList);
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.error(this, "liuchen, exception is " + "NewDiscoveryCoreImpl class getDiscoveryInfo method,e = " + e);
                        }
                    }
                }, 0);
            }
        };

        // An HTTP failure reports the same error as a non-zero code, so clients cannot tell the
        // two apart.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                Logger2.debug(this, "liuchen, onErrorResponse error");
                sendDiscoveryInfoError(visible);
            }
        };

        String url = UriProvider.DISCOVERY_INFO_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().request(url, params, responseListener, errorListener);
    }

    @Override
    public void sendDiscoveryInfoSuccess(boolean visible, Object object) {
        Logger2.debug(this, "liuchen, sendDiscoveryInfoSuccess " + object);
        // A null object produces no notification at all rather than an error. Clients receive
        // RESULT_OK, the object and visible, in that order.
        if(object!=null) {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryClient.class, "onGetDiscoveryInfo", RESULT_OK, object, visible);
        }
    }

    @Override
    public void sendDiscoveryInfoError(boolean visible) {
        Logger2.debug(this, "liuchen, sendDiscoveryInfoError");
        // Uses the same callback name as success, with RESULT_ERROR and a null object, so clients
        // must check the code before using the object.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryClient.class, "onGetDiscoveryInfo", RESULT_ERROR, null, visible);
    }

    //region 发现红点信息
    @Override
    public void requestDiscoveryRedDotInfo() {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                parseRedDotInfo(o);

            }

            public void parseRedDotInfo(String response) {
                Logger2.debug(this, "getDiscoveryRedDotInfo response=" + response);
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject objectJson = parser.parse(response).getAsJsonObject();
                            // As with the module data, a parse failure here is only logged, and
                            // neither showRedDotInfo result is sent.
                            int code = objectJson.getAsJsonPrimitive(CODE_KEY).getAsInt();

                            if (code != 0) {
                                sendDiscoveryRedDotInfoError();
                            } else {
                                // On success, data must be a JSON number, and it is passed on as
                                // showNum.
                                int showNum  = objectJson.getAsJsonPrimitive(DATA_KEY).getAsInt();
                                sendDiscoveryRedDotInfoSuccess(showNum);
                            }
                        } catch (Throwable e) {
                            Logger2.error(this, "liuchen, exception is " + "NewDiscoveryCoreImpl class getDiscoveryRedDotInfo method,e = " + e);
                        }
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                sendDiscoveryRedDotInfoError();

            }
        };

        String url = UriProvider.DISCOVERY_RED_DOT_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().request(url, params, responseListener, errorListener);
    }

    //发送发现红点信息
    @Override
    public void sendDiscoveryRedDotInfoSuccess(int showNum) {
        Logger2.debug(this, "liuchen, sendDiscoveryRedDotInfoSuccess");
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryRedDotClient.class, "showRedDotInfo", RESULT_OK, showNum);
    }

    @Override
    public void sendDiscoveryRedDotInfoError() {
        Logger2.debug(this, "liuchen, sendDiscoveryRedDotInfoError");
        // Errors carry a count of 0 together with RESULT_ERROR, and only the code separates them
        // from a real zero count.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryRedDotClient.class, "showRedDotInfo", RESULT_ERROR, 0);
    }

    /**
     * 发现页模块动态配置请求
     */
    @Override
    public void requestDiscoveryItems() {
        //请求数据
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                parseDiscoveryItems(o);
            }

            // Unlike the other two requests, this one parses on the response callback's thread
            // using org.json. optInt yields 0 when code is absent, so a body without a code is
            // handled as success.
            public void parseDiscoveryItems(String json) {

                try {
                    JSONObject response = new JSONObject(json);
                    int code = response.optInt("code");
                    if (code != 0) {
                        dispatchNewConfError();
                    } else {
                        JSONArray dataArray = response.optJSONArray("data");
                        if(dataArray != null) {
                            List<DiscoveryItemInfo> channelGamelist;
                            // JsonUtil.parseList maps the data array to DiscoveryItemInfo objects,
                            // and an empty array still goes to dispatchNewConf.
                            channelGamelist = JsonUtil.parseList(dataArray.toString(), DiscoveryItemInfo.class);
                            dispatchNewConf(channelGamelist);
                        } else {
                            dispatchNewConfError();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here are only logged, and no receiveNewConf notification follows.
                    Logger2.error(this, e);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                dispatchNewConfError();
            }
        };

        String url = UriProvider.DISCOVERY_ITEMS_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        // Only this request adds typeKey=discovery and a DefaultRetryPolicy on top of the common
        // parameters.
        params.put("typeKey", "discovery");
        DefaultRetryPolicy policy = new DefaultRetryPolicy();
        params.setRetryPolicy(policy);
        HttpManager.getInstance().request(url, params, responseListener, errorListener);
    }

    //region 红点处理

    @Override
    public void notifyShowRedDot() {
        // Calls IDiscoveryRedDotClient directly with false, on the caller's thread rather than
        // through IHandlerCore.
        notifyClients(IDiscoveryRedDotClient.class, "notifyShowRedDot", false);
    }

    public void dispatchNewConf(Object object) {
        // Clients receive RESULT_OK and the parsed list through receiveNewConf on the main thread.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryClient.class, "receiveNewConf", RESULT_OK, object);
    }

    public void dispatchNewConfError() {
        // The error goes to IDiscoveryClient, the same client that receives success in
        // dispatchNewConf.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IDiscoveryClient.class, "receiveNewConf", RESULT_ERROR, null);
    }


    @Override
    public void saveCommunityItemInfo(CommunityItemInfo commuintyItemInfo) {
        // Nothing is stored here: the info is posted to the default EventBus for whatever
        // subscribers are registered.
        EventBus.getDefault().post(commuintyItemInfo);
    }
}
