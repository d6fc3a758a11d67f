/*
 * Bridges web-page calls to native data functions. callMethod compares the method name against a
 * fixed chain of names and runs the matching IApiMethod field. If no name matches, it looks the
 * name up in the host store's map of business-component handlers, and returns an empty string when
 * that also fails. Most handlers parse a JSON argument, query login, channel, device, payment or
 * messaging cores, then both return a string and pass a formatted copy to the JsCallback. The
 * constructors register the instance with CoreManager and release unregisters it; pay events
 * received in between fill fields that later handler calls read back.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.android.small.Small;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.onepiece.OnePieceCache;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.turntable.core.IChannelTurntableCore;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.ChannelSourceUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.Proxy.ILivePluginProxy;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.TransmitDataEventArgs;
import com.garvato.core.jscallmethod.IJscallMethodClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.onepiece.IOrderClient;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.FollowResult;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.tieba.ITiebaCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.weekstar.DanGradeInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用java api: 数据接口
 */
@SuppressWarnings("unchecked")
public class DataModule implements IApiModule {

    /**
     * Name returned by getModuleName to identify this module.
     */
    public static final String MODULE_NAME = "data";

    private static final int DEFAULT_REQUEST_CODE = 0x1001;
    private static final String STATE_ON = "1";
    private static final String STATE_OFF = "2";

    /**
     * Host-supplied hooks for web data, the web cache and client-event registration. This is null
     * when the no-argument constructor is used, and then the handlers that use it skip the call.
     */
    private IDataCallback dataCallback;

    /**
     * Bound to the main looper, so leaving and rejoining a channel and the follow timeout run on
     * the UI thread whichever thread invoked the handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Latest grab-chest result, written by onWeekStarGrabChestResult and read by
     * grabChestResultWebView. The strings stay empty until the first result arrives in this
     * instance.
     */
    private String treasureId = "";
    private String money = "";
    private String band = "";
    private String bandMoney = "";
    /**
     * The list and the extra-info map stay null until a grab-chest event arrives. The event stores
     * the caller's references as they are.
     */
    private List<Map<String, String>> grabUserList = null;
    private Map<String, String> extraInfo = null;
    private String protocolName = null;
    private Vector<DanGradeInfo> danGradeInfos = null;
    private Map<Uint32, List<Map<String, String>>> grabUserListsMap = null;
    private String grabResultState = "";//"1"表示已收到抢宝箱结果

    /**
     * Timeout runnable of the most recent followAnchor request, shared by all requests. A new
     * request cancels the previous one before it replaces it, and a subscribe reply cancels
     * whichever task is current at that moment.
     */
    private Runnable timeoutTask;
    private Map<Uint32,Map<String,String>> userGrabUserListMap;

    public DataModule(){
        CoreManager.addClient(this);
    }

    /**
     * Same registration as the no-argument constructor, but it keeps the host hooks used by
     * webDataToServer, the web-cache handlers and addClientEventListener.
     */
    public DataModule(IDataCallback dataCallback) {
        this.dataCallback = dataCallback;
        CoreManager.addClient(this);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Removes the registration made by either constructor. Pair each construction with one release
     * so the CoreManager client list does not keep this instance.
     */
    @Override
    public void release() {
        CoreManager.removeClient(this);
    }

    /**
     * Always returns null, so every handler receives a null ctx. Handlers that need a Context take
     * it from AppConfig instead.
     */
    private Context getContext() {
        return null;
    }

    /**
     * 数据接口
     */
    public String callMethod(String methodName, String jsonParam, JsCallback jsCallback) {
        // The name is compared against each supported name in order, the first match wins, and
        // exactly one handler runs per call. The result is whatever that handler returns, so its
        // format (bare text, JSON, or quoted JSON) differs from method to method.
        String result;
        Context ctx = getContext();
        if ("getImei".equals(methodName)) {
            result = getImeiMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("sendCommand".equals(methodName)) {
            result = sendCommandMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("registerCommand".equals(methodName)) {
            result = registerCommandMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("unRegisterAllCommandWithRespondID".equals(methodName)) {
            // The page-facing name unRegisterAllCommandWithRespondID maps to
            // unRegisterAllCommandMethod.
            result = this.unRegisterAllCommandMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getMac".equals(methodName)) {
            result = getMacMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getYYVersion".equals(methodName)) {
            result = getYYVersionMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getChannelSource".equals(methodName)) {
            result = getChannelSourceMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("sendGift".equals(methodName)) {
            result = sendGiftMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("isLogined".equals(methodName)) {
            result = isLoginedMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("myUid".equals(methodName)) {
            result = myUidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("currentLoginUserInfo".equals(methodName)) {
            result = currentLoginUserInfoMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("myImid".equals(methodName)) {
            result = myImidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("webTicket".equals(methodName)) {
            result = webTicketMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("webDataToServer".equals(methodName)) {
            result = webDataToServerMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("videoPlayCtrl".equals(methodName)) {
            result = videoPlayCtrlMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("quitChannel".equals(methodName)) {
            result = quitChannelMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("joinChannel".equals(methodName)) {
            result = joinChannelMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("queryFreeGift".equals(methodName)) {
            result = queryFreeGiftMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getChannelTopASid".equals(methodName)) {
            result = getChannelTopASidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getChannelTopSid".equals(methodName)) {
            result = getChannelTopSidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getChannelSubSid".equals(methodName)) {
            result = getChannelSubSidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getChannelTopMicUid".equals(methodName)) {
            result = getChannelTopMicUidMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("postNotification".equals(methodName)) {
            result = postNotificationMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("uploadFileToBS2".equals(methodName)) {
            result = uploadFileToBS2Method.invoke(jsonParam, jsCallback, ctx);
        } else if ("updateWebCache".equals(methodName)) {
            result = updateWebCacheMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getWebCache".equals(methodName)) {
            result = getWebCacheMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("toThumbnailBase64".equals(methodName)) {
            result = toThumbnailBase64Method.invoke(jsonParam, jsCallback, ctx);
        } else if ("followAnchor".equals(methodName)) {
            result = followAnchorMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("turnTableLottery".equals(methodName)) {
            result = turnTableLotteryMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getRedDiamondBalance".equals(methodName)) {
            // getRedDiamondBalance goes to the named RedDiamondBlance instance, which keeps the
            // callback for the asynchronous pay answer.
            result = redDiamondBalance.invoke(jsonParam, jsCallback, ctx);
        } else if ("weekCardBuySuccess".equals(methodName)) {
            result = weekCardBuySuccessMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("getMessageCenterCountByClassifyId".equals(methodName)) {
            result = getMessageCenterCountMethod.invoke(jsonParam, jsCallback, ctx);
        }else if ("persistWebData".equals(methodName)) {
            result = persistWebDataMethod.invoke(jsonParam, jsCallback, ctx);
        }else if ("getWebDataFromDisk".equals(methodName)) {
            result = getWebDataFromDiskMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("transmitData".equals(methodName)) {
            result = this.transmitDataMethod.invoke(jsonParam, jsCallback, ctx);
        } else if ("grabChestResultWebView".equals(methodName)) {
            result = grabChestResultWebViewMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("isPluginLoaded".equals(methodName)){
            result = isPluginLoadedMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("setOnePieceCache".equals(methodName)){
            result = setOnePieceCacheMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("getOnePieceCache".equals(methodName)){
            result = getOnePieceCacheMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("sendGiftInPaid".equals(methodName)) {
            result = sendGiftInPaidMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("getOnePieceAnchorUid".equals(methodName)){
            result = getOnePieceAnchorUidMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("getCurrentSeqID".equals(methodName)){
            result = getCurrentSeqIDMethod.invoke(jsonParam, jsCallback, ctx);
        }else if("needUpdateCurPaoSaoTeamInfo".equals(methodName)){
            result = needUpdateCurPaoSaoTeamInfoMethod.invoke(jsonParam, jsCallback, ctx);
        } else {
            // 业务组件api
            IApiMethod bizApiMethod = (IApiMethod) ((Map) HostStore.INSTANCE.getState().getDataModuleApiMethods()).get(methodName);
            // A name missing from the host map is not treated as an error: the caller gets an
            // empty string and no callback is made.
            if (bizApiMethod != null) {
                result = bizApiMethod.invoke(jsonParam, jsCallback, ctx);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * 退出频道时保存的频道参数，供再次加入频道使用
     */
    public Map<String, String> channelParams = new HashMap<String, String>();

    //添加监听
    private IApiMethod addClientEventListenerMethod = new IApiMethod() {

        public String methodName() {
            return "addClientEventListener";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context ctx) {
            // Registers the page callback with the host under an event id. This handler never
            // calls jsCallback itself, so the page learns the outcome only from the returned
            // ResultData JSON.
            Logger2.i(this, "kiwi addClientEventListener");
            ResultData rd = new ResultData();
            try {
                if (!StringUtils2.isEmpty(jsonParam)) {
                    JSONObject josn = new JSONObject(jsonParam);
                    // optInt yields 0 for a missing or non-numeric eventId. For example,
                    // {"eventId":"abc"} reads as 0 and is stopped by the check below.
                    int eventId = josn.optInt("eventId");
                    Logger2.i(this, "kiwi addClientEventListener eventId=" + eventId);
                    // Zero or negative ids return the default ResultData without registering
                    // anything.
                    if(eventId <= 0){
                        return JsonUtils.toJson(rd);
                    }

                    // The id is handed over as decimal text, for example 42 becomes "42". Without
                    // a host callback the id is parsed and then dropped.
                    if (dataCallback != null){
                        dataCallback.registerClientEvent(String.valueOf(eventId),jsCallback);
                    }
                }
            } catch (Throwable e) {
                // Malformed JSON, or any other throwable, sets code -1 in the returned result.
                Logger2.e(this, "stop invoke addClientEventListener,invalid context.error=" + e);
                rd.code = -1;
            }

            return JsonUtils.toJson(rd);
        }
    };

    //周星返回抢宝箱结果
    @CoreEvent(value = IPayClient.class)
    public void onWeekStarGrabChestResult(String treasureId, Uint32 result, Uint32 money, Uint32 band, Uint32 bandMoney, final List<Map<String, String>> grabUserList, Map<String, String> extraInfo, String protocolName) {
        // Caches the latest grab-chest result for grabChestResultWebView, and each event
        // overwrites the previous one. The Uint32 values are kept as their toString text. Setting
        // grabResultState to "1" switches that handler from preference-stored values to these
        // fields for the rest of this instance's life.
        if (!Logger2.isReleaseBuild()) {
            Logger2.d(this, "[onWeekStarGrabChestResult],result::" + result + ",id::" + treasureId + ",money::" + money + ",band::" + band + ",bandMoney::" + bandMoney + ",grabUserList::" + grabUserList.toString() + ",extraInfo::" + extraInfo + ",protcolName::" + protocolName);
        }
        DataModule.this.grabResultState = "1";
        DataModule.this.treasureId = treasureId;
        DataModule.this.money = money.toString();
        DataModule.this.band = band.toString();
        DataModule.this.bandMoney = bandMoney.toString();
        DataModule.this.grabUserList = grabUserList;
        DataModule.this.extraInfo = extraInfo;
        DataModule.this.protocolName = protocolName;
    }

    //当前的登陆用户
    private IApiMethod currentLoginUserInfoMethod = new IApiMethod() {

        public String methodName() {
            return "currentLoginUserInfo";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context ctx) {
            // Builds {"nickName","iconUrl"} for the logged-in user. It prefers the cached profile
            // and falls back to the host store's current account.
            Logger2.i("DataModule", "[currentLoginUserInfo]");
            JSONObject loginUserInfo = new JSONObject();
            String nickName = "";
            String iconUrl = "";
            try {
                if (LoginUtil.isLoggedIn()) {
                    long uid = LoginUtil.getCurrentUserId();
                    UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
                    if (userInfo != null) {
                        // A non-empty reserve1 takes precedence over nickName as the display name.
                        nickName = StringUtils2.isEmpty(userInfo.reserve1) ? userInfo.nickName : userInfo.reserve1;
                        // Icon priority is iconUrl, then the 100, 144 and 640 sized variants, and
                        // the first non-empty one wins. If all are empty, iconUrl stays "".
                        if (!StringUtils3.isEmpty(userInfo.iconUrl)) {
                            iconUrl = userInfo.iconUrl;
                        } else if (!StringUtils3.isEmpty(userInfo.iconUrl_100_100)) {
                            iconUrl = userInfo.iconUrl_100_100;
                        } else if (!StringUtils3.isEmpty(userInfo.iconUrl_144_144)) {
                            iconUrl = userInfo.iconUrl_144_144;
                        } else if (!StringUtils3.isEmpty(userInfo.iconUrl_640_640)) {
                            iconUrl = userInfo.iconUrl_640_640;
                        }
                    } else {
                        // Without a cached profile, the stored account is used only when its
                        // userId equals the logged-in uid. Otherwise both values stay empty.
                        Account accountInfo = HostStore.INSTANCE.getState().getCurrentAccount();
                        if (accountInfo != null) {
                            if (accountInfo.userId == uid) {
                                nickName = accountInfo.name;
                                iconUrl = accountInfo.iconUrl;
                            }
                        }
                    }
                } else {
                    Logger2.i("DataModule", "[currentLoginUserInfo] not login !");
                }
                // A logged-out user still gets both keys, with empty strings.
                loginUserInfo.put("nickName", nickName);
                loginUserInfo.put("iconUrl", iconUrl);

                if (jsCallback != null) {
                    if (!Logger2.isReleaseBuild()) {
                        Logger2.d("DataModule", "[currentLoginUserInfo] callback loginUserInfo=" + loginUserInfo.toString());
                    }
                    // 这里每次返回最新的用户信息
                    jsCallback.call("'" + loginUserInfo.toString() + "'");
                }
            } catch (Throwable e) {
                Logger2.e("DataModule", "get currentLoginUserInfo throwable=" + e);
            }

            // Returns the bare JSON text, while the callback received it wrapped in single quotes,
            // for example '{"nickName":"a","iconUrl":""}'.
            return loginUserInfo.toString();
        }
    };

    /**
     * 供js调用java中的方法。因为js中无法直接调用Java中的方法，所以利用此方法间接获取当前登录用户的Uid（in long）
     */
    private IApiMethod myUidMethod = new IApiMethod() {

        public String methodName() {
            return "myUid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            // Returns the uid as plain decimal text. The callback gets JsonUtils.toJson of the
            // long.
            String uidStr = "0";
            long uid = LoginUtil.getCurrentUserId();
            uidStr = String.valueOf(uid);
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(uid));
            }
            return uidStr;
        }
    };

    /**
     * 供js调用java中的方法。因为js中无法直接调用Java中的方法，所以利用此方法间接获取当前登录用户的imid（in long）
     */
    private IApiMethod myImidMethod = new IApiMethod() {

        public String methodName() {
            return "myImid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String imidStr = "0";
            long uid = LoginUtil.getCurrentUserId();
            // imid is the yyId of the cached profile for the current uid. It is 0 when no profile
            // is cached.
            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
            long imid = 0l;
            if (userInfo != null) {
                imid = userInfo.yyId;
            }
            imidStr = String.valueOf(imid);
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(imid));
            }
            return imidStr;
        }
    };

    /**
     * 供js调用java中的方法。因为js中无法直接调用Java中的方法，所以利用此方法间接获取当前登录用户的web token
     */
    private IApiMethod webTicketMethod = new IApiMethod() {

        public String methodName() {
            return "webTicket";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String sid = "";

            // When logged out the token stays empty. The return value uses JSONObject.quote, so
            // abc becomes "abc", while the callback wraps the JsonUtils form in single quotes.
            if (LoginUtil.isLoggedIn()) {
                sid = LoginSdk.instance.getAccountInfo().getWebToken();
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(sid) + "'");
            }

            return JSONObject.quote(sid);
        }
    };

    /**
     * 供js调用java中的方法。是否是登录状态。
     */
    private IApiMethod isLoginedMethod = new IApiMethod() {

        public String methodName() {
            return "isLogined";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            // Both the callback and the return value carry "true" or "false" as plain text.
            if (jsCallback != null) {
                jsCallback.call(String.valueOf(LoginUtil.isLoggedIn()));
            }
            return String.valueOf(LoginUtil.isLoggedIn());
        }
    };

    /**
     * 查看某个Plugin是否加载
     */
    private IApiMethod isPluginLoadedMethod = new IApiMethod() {

        public String methodName() {
            return "isPluginLoaded";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String isPluginLoadedMethod = "";
            try {
                // A missing pluginId makes getString throw, and malformed JSON throws too. Either
                // way the catch reports "false" rather than an error code.
                JSONObject jsonObject = new JSONObject(jsonParam);
                String pluginId = jsonObject.getString("pluginId");
                Logger2.i("isPluginLoaded", "pluginId = " + pluginId);
                isPluginLoadedMethod = String.valueOf(Small.isPluginLoaded(pluginId));

            } catch (Exception e) {
                Logger2.e("kiwi", "isPluginLoaded error=" + (e == null ? "null" : e.getMessage()));

                isPluginLoadedMethod = String.valueOf(false);
            }

            Logger2.i("isPluginLoaded", "isPluginLoaded = " + isPluginLoadedMethod);

            if (jsCallback != null) {
                jsCallback.call(isPluginLoadedMethod);
            }
            return isPluginLoadedMethod;
        }
    };


    /**
     * 供js调用java中的方法。因为js中无法直接调用Java中的方法，所以利用此方法间接向业务层服务器推送数据
     */
    private IApiMethod webDataToServerMethod = new IApiMethod() {

        public String methodName() {
            return "webDataToServer";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            ResultData rd = new ResultData();

            // Forwards the raw, unparsed parameter string to the host. The default ResultData is
            // returned and sent whether or not a host callback exists.
            if (dataCallback != null) {
                dataCallback.sendWebData(jsonParam);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * AC：js调用java，开启or关闭视频流
     * 入参：{"playState":"play"} 或 {"playState":"stop"}
     */
    private IApiMethod videoPlayCtrlMethod = new IApiMethod() {

        public String methodName() {
            return "videoPlayCtrl";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            ResultData rd = new ResultData();

            try {
                JSONObject josn = new JSONObject(jsonParam);

                // Only "play" and "stop" change playback, and any other value leaves it unchanged
                // with default success. A missing playState makes get throw, which gives code -1.
                if (josn.get("playState").equals("play")) {
                    Logger2.i(this, "kiwi play param=" + jsonParam);
                    CoreManager.getCore(IMediaCore.class).setVideoPlaying(true);
                } else if (josn.get("playState").equals("stop")) {
                    Logger2.i(this, "kiwi stop param=" + jsonParam);
                    CoreManager.getCore(IMediaCore.class).setVideoPlaying(false);
                }
            } catch (Exception e) {
                Logger2.e(this, "VideoPlayCtrl invoke fail");
                rd.code = -1;
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。生成视频或图片缩略图的base64数据
     */
    private IApiMethod toThumbnailBase64Method = new IApiMethod() {

        public String methodName() {
            return "toThumbnailBase64";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            ResultData rd = new ResultData();
            Logger2.i("DataModule", "[toThumbnailBase64].param=" + jsonParam);

            try {
                JSONObject josn = new JSONObject(jsonParam);
                // Type 1 builds video thumbnails and type 2 image thumbnails. Any other value,
                // including a missing type read as 0, produces none.
                int type = josn.optInt("type");
                // A missing uris array makes getJSONArray throw, and the catch reports code -1
                // with the exception message.
                JSONArray josnArray = josn.getJSONArray("uris");

                // An empty uris array is rejected at once with code -1 and msg "jsonArray is
                // null".
                if (josnArray == null || josnArray.length() == 0) {
                    rd.code = -1;
                    rd.msg = "jsonArray is null";
                    if (jsCallback != null) {
                        jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
                    }
                    return JsonUtils.toJson(rd);
                }

                String uri = "";
                JSONArray imgSizes = new JSONArray();
                JSONObject imgSize = null;

                switch (type) {
                    case 1://视频
                        for (int i = 0; i < josnArray.length(); i++) {
                            // An entry without uri passes an empty string to the builder. Null
                            // results are skipped, so three uris can yield fewer than three
                            // thumbnails.
                            uri = josnArray.getJSONObject(i).optString("uri");
                            imgSize = WebViewFragment.buildVideoThumbnailJson(uri);
                            if (imgSize != null) {
                                imgSizes.put(imgSize);
                            }
                        }
                        break;

                    case 2://图片
                        for (int i = 0; i < josnArray.length(); i++) {
                            uri = josnArray.getJSONObject(i).optString("uri");
                            imgSize = WebViewFragment.buildImageThumbnailJson(uri);
                            if (imgSize != null) {
                                imgSizes.put(imgSize);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // With at least one thumbnail, the array itself is returned and sent. If none were
                // built, control falls through to the default ResultData below.
                if (imgSizes.length() > 0) {
                    Logger2.i("toThumbnailBase64", "[ReturnBase64ImgToWeb].imgSizes=" + imgSizes.length());
                    if (jsCallback != null) {
                        jsCallback.call("'" + imgSizes.toString() + "'");
                    }
                    return imgSizes.toString();
                }

            } catch (Throwable e) {
                rd.code = -1;
                rd.msg = e == null ? "" : e.getMessage();
                Logger2.e(this, "[WebInterface].[DataModule].[toThumbnailBase64] error=" + rd.msg);
            }

            // This final callback covers both thrown errors and the case where no thumbnail was
            // produced.
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }

            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。关注主播
     * {
     * 'anchorID':“123”
     * }
     */
    private IApiMethod followAnchorMethod = new IApiMethod() {

        public String methodName() {
            return "followAnchor";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            Logger2.i("oak", "call method setFollowAnchor");
            ResultData rd = new ResultData();
            try {
                JSONObject josn = new JSONObject(jsonParam);
                // optLong also accepts numeric strings, such as "123". A missing or unparsable id
                // reads as 0 and is rejected before any network check.
                final long anchorId = josn.optLong("anchorID");
                if (anchorId == 0) {
                    rd.code = -1;
                    rd.msg = "anchorID is null";
                    if (jsCallback != null) {
                        jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
                    }
                    return JsonUtils.toJson(rd);
                }
                final FollowResult followResult = new FollowResult();

                // When offline, the callback gets result 0 with an error text, and the method
                // returns an empty string rather than ResultData JSON.
                boolean networkAvaialble = NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getContext());
                if (!networkAvaialble) {
                    followResult.result = 0;
                    followResult.error = "follow failure network is unavailable";
                    String followResultStr = JsonUtils.toJson(followResult);
                    if (jsCallback != null) {
                        jsCallback.call("'" + followResultStr + "'");
                    }
                    return "";
                }

                // One-shot listener for the subscribe result. On its first ISubscribeClient event
                // it unregisters itself and cancels the current timeout. It replies to the page
                // only when the event's uid equals anchorId.
                final Object followResultListener = new Object() {
                    @CoreEvent(value = ISubscribeClient.class)
                    public void onSubscribeResult(long uid, boolean isSimpleMode, String errStr) {
                        CoreManager.removeClient(this);
                        if (timeoutTask != null) {
                            mainHandler.removeCallbacks(timeoutTask);
                        }
                        if (anchorId == uid) {
                            // isSimpleMode true becomes result 1 with no error. false becomes
                            // result 0 with "follow failure".
                            if (isSimpleMode) {
                                followResult.result = 1;
                                followResult.error = "";
                            } else {
                                followResult.result = 0;
                                followResult.error = "follow failure";
                            }
                            String followResultStr = JsonUtils.toJson(followResult);
                            Logger2.i("oak", "followResult==" + followResultStr);
                            if (jsCallback != null) {
                                jsCallback.call("'" + followResultStr + "'");
                            }
                        }
                    }
                };
                CoreManager.removeClient(followResultListener);
                CoreManager.addClient(followResultListener);

                // Cancels the previous request's timeout before subscribing, so an older pending
                // follow no longer receives a time-out reply.
                if (timeoutTask != null) {
                    mainHandler.removeCallbacks(timeoutTask);
                }
                CoreFactory.getCore(ISubscribeCore.class).subscribe(anchorId);

                // After 5000 ms on the main thread, the timeout unregisters this request's
                // listener and reports result 0 with a time-out error. A subscribe reply that
                // arrives first removes it.
                timeoutTask = new Runnable() {

                    @Override
                    public void run() {
                        CoreManager.removeClient(followResultListener);
                        followResult.result = 0;
                        followResult.error = "follow failure,time out ";
                        String followResultStr = JsonUtils.toJson(followResult);
                        if (jsCallback != null) {
                            jsCallback.call("'" + followResultStr + "'");
                        }
                    }
                };
                mainHandler.postDelayed(timeoutTask, 5000L);

            } catch (Throwable e) {
                rd.code = -1;
                rd.msg = e == null ? "" : e.getMessage();
            }

            // The immediate return only reflects parse errors. The follow outcome reaches the page
            // later through jsCallback.
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。获取web缓存数据
     */
    private IApiMethod getWebCacheMethod = new IApiMethod() {

        public String methodName() {
            return "getWebCache";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            try {
                // Needs both a host callback and a non-empty parameter. Otherwise, or on error,
                // the callback gets '[]' while the return is the JSON form of an empty string.
                if (dataCallback != null && !StringUtils2.isEmpty(jsonParam)) {
                    JSONObject josn = new JSONObject(jsonParam);
                    // A missing key is looked up as an empty string, because optString supplies ""
                    // by default.
                    String value = dataCallback.getWebCache(josn.optString("key"));
                    Logger2.i(this, "[DataModule].getWebCache key=" + josn.optString("key") + ",value=" + value);

                    if (jsCallback != null) {
                        jsCallback.call("'" + JsonUtils.toJson(value) + "'");
                    }
                    return JsonUtils.toJson(value);
                }
            } catch (Throwable e) {
                Logger2.e("DataModule", "[getWebCache].error=" + e);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + "[]" + "'");
            }
            return JsonUtils.toJson("");
        }
    };


    /**
     * 供js调用java中的方法。缓存web数据
     * 入参：
     {
     "key1": value1,
     "key2": value2
     }
     */
    private IApiMethod updateWebCacheMethod = new IApiMethod() {

        public String methodName() {
            return "updateWebCache";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            ResultData rd = new ResultData();
            try {
                JSONObject josn = new JSONObject(jsonParam);
                String key = null;
                // Each top-level key is stored with the string form of its value. For example,
                // {"a":1,"b":{"c":2}} stores "1" and {"c":2}. The success reply is sent even when
                // no host callback stores anything.
                Iterator<String> keys = josn.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        key = keys.next();
                        if (dataCallback != null) {
                            dataCallback.putWebCache(key, josn.optString(key));
                        }
                    }
                }
            } catch (Throwable e) {
                rd.code = -1;
                rd.msg = e == null ? "" : e.getMessage();
                Logger2.e(this, "[WebInterface].[DataModule].[setWebCache] error=" + e);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }

            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。上传文件至bs2
     */
    private IApiMethod uploadFileToBS2Method = new IApiMethod() {

        public String methodName() {
            return "uploadFileToBS2";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                // An empty object such as {} is rejected with code -1 before any field is read.
                // Malformed JSON instead goes to the catch below.
                if (jsonObject == null || jsonObject.length() <= 0) {
                    Logger2.w(this, "[uploadToBS2SingleFile] param is null");
                    rd.code = -1;
                    rd.msg = "param is null";
                    if (jsCallback != null) {
                        jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
                    }
                    return JsonUtils.toJson(rd);
                }

                String fileId = jsonObject.optString("fileId");
                String postToken = jsonObject.optString("postToken");
                String putToken = jsonObject.optString("putToken");
                String getToken = jsonObject.optString("getToken");
                String localFileName = jsonObject.optString("localFileName");
                String bucketName = jsonObject.optString("bucketName");
                String fileType = jsonObject.optString("fileType");
                String remoteFileName = jsonObject.optString("remoteFileName");

                // postToken, localFileName, bucketName, fileType and remoteFileName must be
                // non-empty. fileId, putToken and getToken may be empty.
                if (StringUtils2.isEmpty(postToken) || StringUtils2.isEmpty(localFileName)
                        || StringUtils2.isEmpty(bucketName) || StringUtils2.isEmpty(fileType) || StringUtils2.isEmpty(remoteFileName)) {

                    Logger2.w(this, "[uploadToBS2SingleFile] Missing Parameters,jsonParam=" + jsonObject.toString());
                    rd.code = -1;
                    rd.msg = "Missing Parameters";
                    if (jsCallback != null) {
                        jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
                    }
                    return JsonUtils.toJson(rd);
                }

                // jsCallback is handed to uploadToBS2File, and this handler does not call it on
                // this path. The page receives only the default ResultData JSON as the immediate
                // return.
                CoreFactory.getCore(ITiebaCore.class).uploadToBS2File(bucketName, localFileName, remoteFileName, postToken, getToken, putToken, fileType, fileId, jsCallback);

            } catch (Throwable e) {
                // A thrown error is only logged, and the returned ResultData keeps its default
                // code.
                Logger2.e("kiwi", "[WebInterface].[DataModule].[uploadFileToBS2] error=" + (e == null ? "null" : e.getMessage()));
            }
            return JsonUtils.toJson(rd);
        }
    };


    /**
     * 供js调用java中的方法，获取当前的topASid
     */
    private IApiMethod getChannelTopASidMethod = new IApiMethod() {

        public String methodName() {
            return "getChannelTopASid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String topASid = "0";
            // Outside the In_Channel state, or when no channel info is available, the id stays
            // "0".
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                ChannelInfo channInfo = CoreManager.getChannelLinkCore().getChannelInfo();
                if (channInfo != null) {
                    topASid = String.valueOf(channInfo.topASid);
                }
            }
            if (jsCallback != null) {
                // The surrounding empty strings add nothing, so the callback gets the JsonUtils
                // form of the id while the return is the bare decimal text.
                jsCallback.call("" + JsonUtils.toJson(topASid) + "");
            }

            return topASid;
        }
    };


    /**
     * 供js调用java中的方法，获取当前的topSid
     */
    private IApiMethod getChannelTopSidMethod = new IApiMethod() {

        public String methodName() {
            return "getChannelTopSid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String topSid = "0";
            // Same pattern as getChannelTopASid: "0" unless the app is in a channel with info
            // available. The callback gets the JsonUtils form and the return is bare text.
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                ChannelInfo channInfo = CoreManager.getChannelLinkCore().getChannelInfo();
                if (channInfo != null) {
                    topSid = String.valueOf(channInfo.topSid);
                }
            }
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(topSid));
            }
            return topSid;
        }
    };

    /**
     * 供js调用java中的方法，获取当前的SubSid
     */
    private IApiMethod getChannelSubSidMethod = new IApiMethod() {

        public String methodName() {
            return "getChannelSubSid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String subSid = "0";
            // Reads the sub-channel id with the same rule: "0" unless the app is in a channel with
            // info available.
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                ChannelInfo channInfo = CoreManager.getChannelLinkCore().getChannelInfo();
                if (channInfo != null) {
                    subSid = String.valueOf(channInfo.subSid);
                }
            }
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(subSid));
            }
            return subSid;
        }
    };

    /**
     * 供js调用java中的方法，获取当前的麦上用户uid
     */
    private IApiMethod getChannelTopMicUidMethod = new IApiMethod() {

        public String methodName() {
            return "getChannelTopMicUid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String topMicUid = "0";
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                // Reads getOwnerUid from the channel link core only while the app is In_Channel.
                // Otherwise the result is "0".
                topMicUid = String.valueOf(CoreManager.getChannelLinkCore().getOwnerUid());
            }
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(topMicUid));
            }
            return topMicUid;
        }
    };


    /**
     * 供js调用java中的方法。退出channel，并保存频道参数
     */
    private IApiMethod quitChannelMethod = new IApiMethod() {

        public String methodName() {
            return "quitChannel";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            // Saves topSid, subSid and templateId before leaving, so that a later joinChannel can
            // rejoin the same sub-channel with the same template.
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                ChannelInfo channInfo = CoreManager.getChannelLinkCore().getChannelInfo();
                if (channInfo != null && channelParams != null) {
                    channelParams.put("topSid", String.valueOf(channInfo.topSid));
                    channelParams.put("subSid", String.valueOf(channInfo.subSid));
                    String templateId = CoreManager.getChannelLinkCore().getTemplateId();
                    channelParams.put("templateId", templateId);
                }
                if (mainHandler != null) {
                    // The leave is posted to the main thread, so it runs after this handler has
                    // already replied.
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            CoreManager.getChannelLinkCore().leaveMediaChannel();
                        }
                    });
                }

            }
            // Success is reported even when the app was not in a channel and nothing was saved.
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法，手动主动join子频道。
     */
    private IApiMethod joinChannelMethod = new IApiMethod() {

        public String methodName() {
            return "joinChannel";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            try {
                // Rejoins only when the app is fully out of a channel and a previous quitChannel
                // saved parameters. Otherwise nothing happens, success is reported, and the JSON
                // is not even parsed.
                if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel &&
                        channelParams != null && !channelParams.isEmpty()) {
                    JSONObject jsonObj = new JSONObject(jsonParam);
                    // A missing or null "from" becomes an empty string.
                    final String from = jsonObj.isNull("from") ? "" : jsonObj.getString("from");
                    if (channelParams.containsKey("topSid") && channelParams.containsKey("subSid") && mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String topSidString = channelParams.get("topSid");
                                String subSidString = channelParams.get("subSid");
                                // Uses the core's current template id when quitChannel did not
                                // save one.
                                String templateId = channelParams.containsKey("templateId") ? channelParams.get("templateId") : CoreManager.getChannelLinkCore().getTemplateId();
                                CoreManager.getChannelLinkCore().joinChannel(StringUtils3.toLong(topSidString),
                                        StringUtils3.toLong(subSidString), templateId, from,
                                        CoreManager.getChannelLinkCore().getJoinType());
                                // Clears the saved parameters after joining, so a second
                                // joinChannel does nothing until the next quitChannel.
                                channelParams.clear();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Logger2.e(this, "joinChannel invoke fail");
                rd.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。主动查询免费礼物
     */
    private IApiMethod queryFreeGiftMethod = new IApiMethod() {

        public String methodName() {
            return "queryFreeGift";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            // The query runs only when the user is logged in, the app is inside a channel and the
            // live plugin core exists. The reply is the same default ResultData in every case.
            if (LoginUtil.isLoggedIn() && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel
                    && ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                ICoreManagerBase.getCore(ILivePluginCore.class).queryFreeGift();
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };


    /**
     * 供js调用java中的方法，映射通知
     */
    private IApiMethod postNotificationMethod = new IApiMethod() {

        public String methodName() {
            return "postNotification";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {

            try {
                JSONObject jb = new JSONObject(jsonParam);
                // Reads these values only to check that notificationID is an int and userInfo an
                // object. The result is "1" when both succeed and "0" otherwise; for example,
                // {"notificationID":"x","userInfo":{}} gives "0".
                jb.getInt("notificationID");
                jb.getJSONObject("userInfo");
            } catch (Throwable e) {
                Logger2.logException(this, e);
                if (jsCallback != null) {
                    jsCallback.call("0");
                }
                return "0";
            }
            if (jsCallback != null) {
                jsCallback.call("1");
            }
            return "1";
        }
    };

    /**
     * 供js调用java中的方法。js中无法直接调用Java中的方法，所以利用此方法间接获取该设备的mac地址
     */
    private IApiMethod getMacMethod = new IApiMethod() {

        public String methodName() {
            return "getMac";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isTraceDisabled()) {
                Logger2.v("elm", "invoke getMac");
            }
            String mac = "";
            try {
                // On an exception mac stays empty and is still returned. The value is logged only
                // in non-release builds.
                mac = DeviceUtils.getMac(AppConfig.getInstance().getContext());
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "getMac " + mac);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(mac) + "'");
            }

            return JsonUtils.toJson(mac);
        }
    };

    /**
     * 供js调用java中的方法。js中无法直接调用Java中的方法，所以利用此方法间接获取该设备的Imei码
     */
    private IApiMethod getImeiMethod = new IApiMethod() {

        public String methodName() {
            return "getImei";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isTraceDisabled()) {
                Logger2.v("elm", "invoke getImei");
            }
            String imei = "";
            try {
                // Same shape as getMac: an empty string on error, JSON form returned, and the
                // callback wraps that form in single quotes.
                imei = DeviceUtils.getImei(AppConfig.getInstance().getContext());
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "getImei " + imei);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(imei) + "'");
            }

            return JsonUtils.toJson(imei);
        }
    };

    /**
     * 供js调用java中的方法。js中无法直接调用Java中的方法，所以利用此方法间接获取该YY的版本号
     */
    private IApiMethod getYYVersionMethod = new IApiMethod() {

        public String methodName() {
            return "getYYVersion";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isTraceDisabled()) {
                Logger2.v("elm", "invoke getYYversion");
            }
            String versionName = "";
            try {
                // The version name comes from VersionUtils with the application context. It is an
                // empty string if that lookup throws.
                versionName = VersionUtils.getInfo(AppConfig.getInstance().getContext()).getVersion();
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "getYYVersion " + versionName);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(versionName) + "'");
            }

            return JsonUtils.toJson(versionName);
        }
    };

    /**
     * 供js调用java中的方法。js中无法直接调用Java中的方法，所以利用此方法间接获取当前渠道号
     */
    private IApiMethod getChannelSourceMethod = new IApiMethod() {

        public String methodName() {
            return "getChannelSource";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isTraceDisabled()) {
                Logger2.v("elm", "invoke getChannelSource");
            }
            String chnanelSource = "";
            try {
                // The channel source comes from ChannelSourceUtils with the application context.
                // It is an empty string if that lookup throws.
                chnanelSource = ChannelSourceUtils.getChannelSource(AppConfig.getInstance().getContext());
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "getChannelSource " + chnanelSource);
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(chnanelSource) + "'");
            }

            return JsonUtils.toJson(chnanelSource);
        }
    };

    /**
     * 供js调用java中的方法。js中封装第三方消息命令
     */
    private IApiMethod sendCommandMethod = new IApiMethod() {

        public String methodName() {
            return "sendCommand";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("elm", "invoke sendCommand param=" + jsonParam);
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);

                // Missing scalar fields read as "" or 0. A missing request_extendDic makes
                // getJSONObject throw, which skips both the callback registration and the send.
                final String onlyKey = jsonObj.optString("onlyKey");
                int platform = jsonObj.optInt("platform");
                int request_id = jsonObj.optInt("request_id");
                int response_id = jsonObj.optInt("response_id");
                Map<String, String> dic = new HashMap<String, String>();
                JSONObject request_extendDic = jsonObj.getJSONObject("request_extendDic");
                // Copies every extension entry as a string into dic, which is passed with the
                // command.
                Iterator<String> keys = request_extendDic.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    dic.put(key, request_extendDic.optString(key));
                }
                // Registers jsCallback under the response id as decimal text (7 becomes "7")
                // before the command is sent, so the callback is already in place when the send
                // happens.
                CoreManager.getCore(IChannelTurntableCore.class).setResponseCallback(response_id + "", jsCallback);
                CoreManager.getCore(IChannelTurntableCore.class).sendCommand(onlyKey, platform, request_id, dic);
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "sendCommand ");
            }

            // Always returns "1" in JSON form, even when parsing failed. Replies to the page go
            // only through the registered callback.
            return JsonUtils.toJson("1");
        }
    };

    /**
     * 供js调用java中的方法。js中注册第三方消息命令
     */
    private IApiMethod registerCommandMethod = new IApiMethod() {

        public String methodName() {
            return "registerCommand";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("elm", "invoke registerCommand param=" + jsonParam);
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);

                final String onlyKey = jsonObj.optString("onlyKey");
                int platform = jsonObj.optInt("platform");
                int request_id = jsonObj.optInt("request_id");
                int response_id = jsonObj.optInt("response_id");
                Map<String, String> dic = new HashMap<String, String>();
                JSONObject request_extendDic = jsonObj.getJSONObject("request_extendDic");
                Iterator<String> keys = request_extendDic.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    dic.put(key, request_extendDic.optString(key));
                }
                // Only stores jsCallback under the response id, without sending a command. A
                // missing request_extendDic aborts before this line.
                CoreManager.getCore(IChannelTurntableCore.class).setResponseCallback(response_id + "", jsCallback);
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "registerCommand ");
            }

            return JsonUtils.toJson("1");
        }
    };

    /**
     * 供js调用java中的方法。js中注销第三方消息命令
     */
    private IApiMethod unRegisterAllCommandMethod = new IApiMethod() {

        public String methodName() {
            return "unRegisterAllCommandWithRespondID";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("elm", "invoke unRegisterAllCommandWithRespondID " + String.valueOf(unRegisterAllCommandMethod));
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);

                // A missing response_id reads as 0 and is passed on as "0".
                int response_id = jsonObj.optInt("response_id");
                CoreManager.getCore(IChannelTurntableCore.class).unRegisterAllCommand(response_id + "");
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "unRegisterAllCommandWithRespondID ");
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson("1") + "'");
            }

            return JsonUtils.toJson("1");
        }
    };
    /**
     * 供js调用java中的方法。js中转盘抽奖统计
     */
    private IApiMethod turnTableLotteryMethod = new IApiMethod() {

        public String methodName() {
            return "turnTableLottery";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d(this, "invoke turnTableLottery " + String.valueOf(unRegisterAllCommandMethod));
            }
            // Reports a fixed statistics event for the current uid and reads no parameters. It
            // always answers "1".
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "2101", "0002");
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "turnTableLottery ");
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson("1") + "'");
            }

            return JsonUtils.toJson("1");
        }
    };

    /**
     * 供js调用java中的方法。js中请求红钻
     */
    private RedDiamondBlance redDiamondBalance = new RedDiamondBlance();

    /**
     * Keeps the most recent jsCallback in a field that onQueryRedDiamondAmount reads when the pay
     * core answers. Each call replaces it, so overlapping requests all resolve to the latest
     * caller.
     */
    @DontProguardClass
    private class RedDiamondBlance implements IApiMethod {
        JsCallback jsCallback;

        public String methodName() {
            return "getRedDiamondBalance";
        }

        public JsCallback geJsCallback() {
            return jsCallback;
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d(this, "invoke getRedDiamondBalance param=" + jsonParam);
            }
            // The callback is stored before the query is issued, so the asynchronous answer can
            // find it.
            this.jsCallback = jsCallback;
            if (LoginUtil.isLoggedIn()) {
                CoreManager.getCore(IPayCore.class).queryRedDiamondAmount(LoginUtil.getCurrentUserId());
            } else {
                // When logged out, the handler answers at once with result 0 and redDiamond 0,
                // serialized and then wrapped by JSONObject.quote into a JSON string literal.
                JSONObject result = new JSONObject();
                try {
                    result.put("result", 0);
                    result.put("redDiamond", 0);
                    result.put("error", "");
                    if (redDiamondBalance.geJsCallback() != null) {
                        redDiamondBalance.geJsCallback().call(JSONObject.quote(result.toString()));
                    }
                } catch (JSONException e) {
                    Logger2.e(this, "[onQueryRedDiamondAmount],error==" + e);
                }
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("DataModule", "getRedDiamondBalance ");
            }
            // The immediate return is always "1". The balance arrives only through the callback.
            return JsonUtils.toJson("1");
        }
    }

    /**
     * Sends the pay core's balance to the last stored callback. result is 0 for success and 1 for
     * failure; for example, success with amount 50 gives {"result":0,"redDiamond":50,"error":""},
     * passed through JSONObject.quote. If getRedDiamondBalance was never called, no callback is
     * stored and nothing is sent.
     */
    @CoreEvent(value = IPayClient.class)
    public void onQueryRedDiamondAmount(Boolean isSuccess, long amount) {
        if (!Logger2.isReleaseBuild()) {
            Logger2.d(this, "[onQueryRedDiamondAmount]==" + amount);
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", isSuccess ? 0 : 1);
            result.put("redDiamond", amount);
            result.put("error", "");
            if (redDiamondBalance.geJsCallback() != null) {
                redDiamondBalance.geJsCallback().call(JSONObject.quote(result.toString()));
            }
        } catch (JSONException e) {
            Logger2.e(this, "[onQueryRedDiamondAmount],error==" + e);
        }
    }

    /**
     * 供js调用java中的方法。js中周星礼物领取成功
     */
    private IApiMethod weekCardBuySuccessMethod = new IApiMethod() {

        public String methodName() {
            return "weekCardBuySuccess";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d(this, "birch weekcardbuysuccess");
            }
            // Refreshes free gifts whenever the live plugin core exists, without the login and
            // channel checks that queryFreeGift applies.
            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                ICoreManagerBase.getCore(ILivePluginCore.class).queryFreeGift();
            }

            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson("1") + "'");
            }

            return JsonUtils.toJson("1");
        }
    };
    /**
     * 供js调用java中的方法 获得消息中心某分类的消息数字
     */
    private IApiMethod getMessageCenterCountMethod = new IApiMethod() {

        public String methodName() {
            return "getMessageCenterCountByClassifyId";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("[getMessageCenterCountByClassifyId]", "[getMessageCenterCountByClassifyId]");
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);
                // A missing classifyId reads as 0, and replies are matched against this value.
                final int classifyId = jsonObj.optInt("classifyId");
                // When logged out, the handler answers at once with code 0, msg "not login" and
                // nums 0 for the requested classify id.
                if (!LoginUtil.isLoggedIn()) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataObject = new JSONObject();
                    jsonObject.put("msg", "not login");
                    jsonObject.put("code", 0);
                    dataObject.put("classifyId", classifyId);
                    dataObject.put("nums", 0);
                    jsonObject.put("data", dataObject);
                    if (jsCallback != null) {
                        jsCallback.call("'" + jsonObject.toString() + "'");
                    }
                    return JsonUtils.toJson("1");
                }
                // One-shot listener: it ignores replies for other classify ids and stays
                // registered until a reply for this id arrives. Then it removes itself and
                // answers.
                final Object getMessageCenterCountEvent = new Object() {

                    @CoreEvent(value = IMessageNotifyCenterClient.class)
                    public void onQuerySingleMessageNotifyCenterStatusNum(int replyClassifyId, int num, CoreError error) {
                        if (replyClassifyId != classifyId) {
                            return;
                        }

                        Logger2.i(this, "onQuerySingleMessageNotifyCenterStatusNum count = " + num);

                        CoreManager.removeClient(this);
                        try {
                            JSONObject jsonObject = new JSONObject();

                            JSONObject dataObject = new JSONObject();

                            // code 1 with an empty msg means success. code 0 carries the error
                            // message, and the count is still included.
                            if (error == null) {
                                jsonObject.put("msg", "");
                                jsonObject.put("code", 1);
                            } else {
                                jsonObject.put("msg", error.message);
                                jsonObject.put("code", 0);
                            }
                            dataObject.put("classifyId", classifyId);
                            dataObject.put("nums", num);
                            jsonObject.put("data", dataObject);
                            if (jsCallback != null) {
                                jsCallback.call("'" + jsonObject.toString() + "'");
                            }
                        } catch (Throwable e) {
                            Logger2.e("[getMessageCenterCountByClassifyId]", "onQuerySingleMessageNotifyCenterStatusNum");
                        }
                    }

                };
                // The listener is registered before the query is issued, so a reply delivered
                // during the query call still reaches it.
                CoreManager.removeClient(getMessageCenterCountEvent);
                CoreManager.addClient(getMessageCenterCountEvent);
                CoreManager.getCore(IMessageNotifyCenterCore.class).querySingleMessageNotifyCenterStatus(classifyId);

            } catch (Throwable e) {
                Logger2.e("[getMessageCenterCountByClassifyId]", "error=" + e);
            }
            // The return is always "1". The count reaches the page only through the callback.
            return JsonUtils.toJson("1");
        }
    };

    /**
     * 持久化web数据
     * 入参:{"key":"mobileDumpInfo","result":"..."}
     */
    private IApiMethod persistWebDataMethod = new IApiMethod() {

        public String methodName() {
            return "persistWebData";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("persistWebData", "param=" + jsonParam);
            }
            if (jsonParam != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonParam);
                    // Missing fields read as empty strings through optString and are stored as
                    // such.
                    String key = jsonObj.optString("key");
                    String result = jsonObj.optString("result");
                    if (key != null && result != null) {
                        PreferenceManager2.getInstance().putString(key, result);
                        // After the write, IJscallMethodClient listeners are told the key and
                        // value through onPersistWebData.
                        CoreManager.notifyClients(IJscallMethodClient.class, "onPersistWebData", key, result);
                        if (jsCallback != null) {
                            jsCallback.call("'" + JsonUtils.toJson("ok") + "'");
                        }
                        return JsonUtils.toJson("ok");
                    }
                } catch (Exception e) {
                    Logger2.e(this, "persistWebData error=" + e);
                }
            }
            // Reached on null input or a parse error, which answer "error" in both the callback
            // and the return.
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson("error") + "'");
            }

            return JsonUtils.toJson("error");
        }
    };

    /**
     * 获取持久化web数据
     * 入参：{"key":"mobileDumpInfo"}
     */
    private IApiMethod getWebDataFromDiskMethod = new IApiMethod() {

        public String methodName() {
            return "getWebDataFromDisk";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("getWebDataFromDisk", "param=" + jsonParam);
            }
            if (jsonParam != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonParam);
                    String key = jsonObj.optString("key");
                    if (key != null) {
                        String result = PreferenceManager2.getInstance().getString(key);
                        // An empty or absent stored value answers "-1", the same as a null
                        // parameter or a parse error.
                        if (!StringUtils3.isEmpty(result)) {
                            if (jsCallback != null) {
                                jsCallback.call("'" + JsonUtils.toJson(result) + "'");
                            }
                            return JsonUtils.toJson(result);
                        }
                    }
                } catch (Exception e) {
                    Logger2.e(this, "getWebDataFromDisk error=" + e);
                }
            }
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson("-1") + "'");
            }
            return JsonUtils.toJson("-1");
        }
    };

    /**
     * yy侧透传数据
     */
    private IApiMethod transmitDataMethod = new IApiMethod() {

        public String methodName() {
            return "transmitData";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            //通过事件总线透传数据
            EventBus.getDefault().post(new TransmitDataEventArgs(jsonParam));

            // Only the payload length is logged, and "0" for a null payload.
            Logger2.i("transmitData", "data = " + (jsonParam != null ? jsonParam.length() : "0"));

            if (jsCallback != null) {
                // The callback and the return each serialize a fresh default ResultData, so both
                // carry the same default content.
                jsCallback.call("'" + JsonUtils.toJson(new ResultData()) + "'");
            }

            return JsonUtils.toJson(new ResultData());
        }
    };


    /**
     * 抢宝箱结果返回给HTML
     */
    private IApiMethod grabChestResultWebViewMethod = new IApiMethod() {
        public String methodName() {
            return "grabChestResultWebView";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context ctx) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.d("maple", "invoke grabChestResultWebView");
            }
            JSONObject object = new JSONObject();
            // Once a grab-chest event has reached this instance, its cached fields are used.
            // Before that, the values come from preferences under treasureID, band, info_vec,
            // treasureInfo, grabUserList, extraInfo and protcolName.
            if (DataModule.this.grabResultState.equalsIgnoreCase("1")) {
                try {
                    object.put("treasureID", treasureId);
                    object.put("money", money);
                    object.put("band", band);
                    object.put("bandMoney", bandMoney);
                    // Wraps the cached list and map in org.json types, so each user map becomes a
                    // JSON object inside the array.
                    object.put("grabUserList", new JSONArray(grabUserList));
                    object.put("extraInfo", new JSONObject(extraInfo));
                    object.put("protcolName", protocolName);

                    if (jsCallback != null) {
                        // Every backslash is removed from the serialized text before sending. For
                        // example, {"k":"a\/b"} is sent as {"k":"a/b"}.
                        String temp = object.toString().replace("\\", "");
                        jsCallback.call(temp);
                    }
                } catch (JSONException e) {
                    Logger2.e(this, "[grabChestResultWebView],error==" + e);
                }

            } else {
                try {
                    object.put("treasureID", PreferenceManager2.getInstance().get("treasureID"));
                    object.put("band", PreferenceManager2.getInstance().get("band"));
                    object.put("info_vec", PreferenceManager2.getInstance().get("info_vec"));
                    object.put("treasureInfo", PreferenceManager2.getInstance().get("treasureInfo"));
                    // grabUserList is added only when the stored text is non-empty. extraInfo is
                    // parsed as an object when present and becomes "" otherwise.
                    if (!StringUtils2.isEmpty(PreferenceManager2.getInstance().get("grabUserList"))) {
                        object.put("grabUserList", PreferenceManager2.getInstance().get("grabUserList"));
                    }
                    if (!StringUtils2.isEmpty(PreferenceManager2.getInstance().get("extraInfo"))) {
                        // Stored extraInfo text that is not a JSON object throws here, so the
                        // catch runs and the callback is skipped.
                        object.put("extraInfo", new JSONObject(PreferenceManager2.getInstance().get("extraInfo")));
                    } else {
                        object.put("extraInfo", "");
                    }
                    object.put("protcolName", PreferenceManager2.getInstance().get("protcolName"));
                    if (jsCallback != null) {
                        String temp = object.toString().replace("\\", "");
                        jsCallback.call(temp);
                    }
                } catch (JSONException e) {
                    Logger2.e(this, "[grabChestResultWebView],error==" + e);
                }
            }

            if (!Logger2.isReleaseBuild()) {
                Logger2.d("maple", "grabChestResultWebView" + " finish,object::" + object.toString().replace("\\", ""));
            }
            // The return carries the same backslash-free text, passed through JsonUtils, whether
            // or not the callback fired.
            return JsonUtils.toJson(object.toString().replace("\\", ""));
        }
    };

    //缓存k-v数据
    private IApiMethod setOnePieceCacheMethod = new IApiMethod() {
        public String methodName() {
            return "setOnePieceCache";
        }

        @Override
        public String invoke(String s, JsCallback jsCallback, Context context) {
            // The shared static cache is created on first write, so getOnePieceCache sees null
            // until some page calls this handler.
            if (OnePieceCache.cache == null) {
                OnePieceCache.cache = new HashMap<String, String>();
            }

            try {
                JSONObject jsonObject = new JSONObject(s);
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                // An empty value with a non-empty key deletes the entry; every other case stores
                // the pair. For example, {"key":"a","value":""} removes "a". A missing key or
                // value makes getString throw, which is ignored, and true is still reported.
                if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    OnePieceCache.cache.remove(key);
                } else
                    OnePieceCache.cache.put(key, value);
            } catch (Exception e) {
            }
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(Boolean.valueOf(true)) + "'");
            }

            return JsonUtils.toJson(Boolean.valueOf(true));
        }
    };
    //获得写入的k-v数据
    private IApiMethod getOnePieceCacheMethod = new IApiMethod() {
        public String methodName() {
            return "getOnePieceCache";
        }

        @Override
        public String invoke(String s, JsCallback jsCallback, Context context) {
            // Without a callback it returns the JSON empty string at once, even when a value is
            // cached.
            if (jsCallback == null) {
                return JsonUtils.toJson("");
            }

            String key = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                key = jsonObject.getString("key");

                if (OnePieceCache.cache == null) {
                    jsCallback.call("'" + JsonUtils.toJson("") + "'");
                } else {
                    if (OnePieceCache.cache.containsKey(key)) {
                        try {
                            // 值为JSON对象时不加引号
                            new JSONObject(OnePieceCache.cache.get(key));
                            // A value that parses as a JSON object is sent without single quotes.
                            // Any other value is wrapped: {"a":1} goes bare, while abc goes as
                            // '...'.
                            jsCallback.call(JsonUtils.toJson(OnePieceCache.cache.get(key)));
                            return JsonUtils.toJson(OnePieceCache.cache.get(key));
                        } catch (JSONException ex) {
                            jsCallback.call("'" + JsonUtils.toJson(OnePieceCache.cache.get(key)) + "'");
                            return "'" + JsonUtils.toJson(OnePieceCache.cache.get(key)) + "'";
                        }
                    } else {
                        // A key that is not cached answers with a quoted empty string.
                        jsCallback.call("'" + JsonUtils.toJson("") + "'");
                    }

                }
            } catch (JSONException ex) {
            }

            // Reached for missing keys, a null cache, or a parse error of the parameter. In that
            // last case no callback is made.
            return JsonUtils.toJson("");
        }
    };

    /**
     * 供js调用java中的方法。送礼物
     */
    private IApiMethod sendGiftMethod = new IApiMethod() {

        public String methodName() {
            return "sendGift";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);
                // Defaults are giftId 0, toUid 0 and num 1 when the fields are absent.
                int giftId = jsonObj.optInt("giftId", 0);
                long toUid = jsonObj.optLong("toUid", 0);
                int num = jsonObj.optInt("num", 1);
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    // The gift's configType decides whether it is sent as a free gift or a paid
                    // gift. Any exception, for example during the gift lookup, gives code -1.
                    if (ICoreManagerBase.getCore(ILivePluginCore.class).getGiftInfo(giftId).configType
                            == GiftConfigType.FreeGift) {
                        ICoreManagerBase.getCore(ILivePluginCore.class).sendFreeGift(giftId, toUid, num);
                    } else {
                        ICoreManagerBase.getCore(ILivePluginCore.class).sendPaidGift(giftId, toUid, num, 0);
                    }
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
                rd.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    /**
     * 供js调用java中的方法。付费送礼物
     */
    private IApiMethod sendGiftInPaidMethod = new IApiMethod() {

        public String methodName() {
            return "sendGiftInPaid";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            ResultData rd = new ResultData();
            try {
                JSONObject jsonObj = new JSONObject(jsonParam);
                Logger2.i("ash", "object=" + jsonObj);
                int giftId = jsonObj.optInt("giftId", 0);
                long toUid = jsonObj.optLong("toUid", 0);
                int num = jsonObj.optInt("num", 1);
                // A detail object is flattened into a string map. A detail that is missing or not
                // an object gives an empty map.
                JSONObject payload = jsonObj.has("detail") ? jsonObj.optJSONObject("detail") : null;
                Map<String, String> map = new HashMap<String, String>();
                if (payload != null) {
                    Iterator<String> keys = payload.keys();

                    if (keys != null) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = payload.getString(key);
                            map.put(key, value);
                        }
                    }
                }
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    ICoreManagerBase.getCore(ILivePluginCore.class).sendGiftInPaid(giftId, toUid, num, 1, map, false);
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
                rd.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.call("'" + JsonUtils.toJson(rd) + "'");
            }
            return JsonUtils.toJson(rd);
        }
    };

    //获得当前频道主播的uid
    private IApiMethod getOnePieceAnchorUidMethod = new IApiMethod() {
        public String methodName() {
            return "getOnePieceAnchorUid";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, Context context) {
            // Without a callback it returns the JSON empty string and does no lookup.
            if (jsCallback == null) {
                return JsonUtils.toJson("");
            }
            IChannelLinkCore channelLinkCore = CoreManager.getCore(IChannelLinkCore.class);

            if (channelLinkCore == null) {
                jsCallback.call("");
                return JsonUtils.toJson("");
            }
            // In any state other than No_Channel with no owner known yet (uid 0 or less), it asks
            // IOrderClient listeners to query the channel owner and answers when the response
            // event arrives.
            if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel
                    && CoreManager.getCore(IChannelLinkCore.class).getOwnerUid() <= 0) {
                // 这里要查一次频道主播
                final long topSid = CoreManager.getChannelLinkCore().getChannelInfo().topSid;
                final long subSid = CoreManager.getChannelLinkCore().getChannelInfo().subSid;
                CoreManager.notifyClients(IOrderClient.class, "onQueryChannelOwner", topSid, subSid);

                Object queryAnchoUid = new Object() {
                    @CoreEvent(value = IOrderClient.class)
                    public void onQueryChannelOwnerResponse(long ucc, long topChannelId) {
                        CoreManager.removeClient(this);

                        // The reply is sent only when the response's top channel equals the one
                        // queried and subSid is positive. The listener removes itself on its first
                        // response either way.
                        if (subSid > 0 && topSid == topChannelId) {
                            jsCallback.call("'" + JsonUtils.toJson(Long.valueOf(ucc)) + "'");
                        }
                    }
                };
                CoreManager.removeClient(queryAnchoUid);
                CoreManager.addClient(queryAnchoUid);
            } else {
                // When not in a channel, or once the owner is known, the current owner uid is sent
                // at once.
                jsCallback.call("'" + JsonUtils.toJson(Long.valueOf(CoreManager.getCore(IChannelLinkCore.class).getOwnerUid())) + "'");
            }
            // The return reads the owner uid at return time. In the query branch this is still the
            // unknown value, so the real owner reaches the page only through the callback.
            return "'" + JsonUtils.toJson(Long.valueOf(CoreManager.getCore(IChannelLinkCore.class).getOwnerUid())) + "'";
        }
    };
    //获取消息请求序列号
    private IApiMethod getCurrentSeqIDMethod = new IApiMethod() {

        public String methodName() {
            return "getCurrentSeqID";
        }

        @Override
        public String invoke(String jsonParam, final JsCallback jsCallback, Context ctx) {
            String seqIDStr = "0";
            // Reads the current message sequence id from the IM core. It returns decimal text and
            // sends the JsonUtils form of the long to the callback.
            long seqID = ICoreManagerBase.getCore(IImCore.class).getCurrentSeqId();
            seqIDStr = String.valueOf(seqID);
            if (jsCallback != null) {
                jsCallback.call(JsonUtils.toJson(Long.valueOf(seqID)));
            }
            return seqIDStr;
        }
    };

    /**
     * 泡泡状频道主动更新个人信息
     */
    private IApiMethod needUpdateCurPaoSaoTeamInfoMethod = new IApiMethod() {

        public String methodName() {
            return "needUpdateCurPaoSaoTeamInfo";
        }

        @Override
        public String invoke(final String jsonParam, final JsCallback jsCallback, Context ctx) {
            // Sends a fixed command name through the live plugin proxy and ignores the parameter.
            // The callback and the return are both empty strings.
            ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdUserPaoSaoGroupInfo");
            if (jsCallback != null) {
                jsCallback.call("");
            }
            return "";
        }
    };

    /**
     * Host hooks. sendWebData serves webDataToServer, putWebCache and getWebCache serve the cache
     * handlers, and registerClientEvent serves addClientEventListener.
     */
    public interface IDataCallback {
        void sendWebData(String data);

        void putWebCache(String key, String value);

        String getWebCache(String key);

        /**
         * eventId arrives as decimal text of a positive int, together with the page callback to
         * keep for that event.
         */
        void registerClientEvent(String eventId, JsCallback callback);
    }

}
