/*
 * Keeps the push-notification switch state, clears and shrinks the HTTP, image and player disk
 * caches, submits anchor authentication details and fetches stream push URLs. Push and
 * authentication requests go out through sendEntRequest, and their answers come back
 * asynchronously through onReceive, which updates pushStatus and notifies ISettingClient
 * listeners. The constructor registers the object as a client, which is what lets the CoreEvent
 * methods receive protocol messages and connection changes. Once the service connection becomes
 * ready for a logged-in user, the push status is queried automatically, so callers normally read
 * it later through getPushStatus.
 */
package com.garvato.core.setting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.imageloader.ImageManager;
import com.yy.mobile.sdkwrapper.player.CacheManagerWrapper;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.mobile.util.StringUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.mobilelive.AnchorAuthParam;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置CoreImpl
 */
public class SettingCoreImpl extends AbstractBaseCore implements ISettingCoreEx {

    private static final String TAG = "SettingCoreImpl";
    /**
     * Stays -1 until a query or update response arrives with result1 equal to 0, after which it
     * holds that response's result3.
     */
    private long pushStatus = -1;
    /**
     * Only changed through setPushEnabled; nothing here sends it to the server or ties it to
     * pushStatus.
     */
    private boolean pushEnabled;

    public SettingCoreImpl() {
        // Registration must come before any request, otherwise responses sent to onReceive would
        // not reach this object.
        CoreManager.addClient(this);
        MobilePushProtocol.registerProtocols();
    }

    /**
     * 查询推送开关
     */
    @Override
    public void queryPushStatus(long yyId) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this, "reqQueryPushStatus,uid=%d", yyId);
        }

        // Nothing is returned to the caller; the answer arrives later in onReceive and only
        // updates pushStatus, without notifying clients.
        MobilePushProtocol.QueryPushStausReq req = new MobilePushProtocol.QueryPushStausReq();
        req.uid = new Uint32(yyId);
        sendEntRequest(req);
    }

    /**
     * 修改推送开关
     */
    @Override
    public void updatePushStatus(int status) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this, "reqUpdatePushStatus,status=%d", status);
        }

        // Unlike the query, the matching response also notifies clients through
        // onUpdatePushStatus.
        MobilePushProtocol.UpdatePushStausReq req = new MobilePushProtocol.UpdatePushStausReq();
        req.status = new Uint32(status);
        sendEntRequest(req);

    }

    @Override
    public void clearAllCache() {
        // The HTTP cache clear is asynchronous and only clears the image cache once it succeeds,
        // while the disk cache deletion below runs right away either way.
        requestClearHttpCache();
        // Any Throwable from the disk cache deletion is logged and swallowed, so this method does
        // not throw from that step.
        try {
            if (AppConfig.getInstance().getCacheDir() != null) {
                CacheManagerWrapper.INSTANCE.deleteCache(AppConfig.getInstance().getCacheDir());
            }
        } catch (Throwable e) {
            MLog.verbose(this, e);
        }
    }

    private void requestClearHttpCache() {
        RequestManager.instance().clearCache(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                clearImageLoaderCache();
            }
        }, new ResponseErrorListener() {
            // A failed HTTP cache clear is ignored, which also leaves the image cache uncleared.
            @Override
            public void onErrorResponse(RequestError error) {
            }
        });
    }

    private void clearImageLoaderCache() {
        ImageManager.clearCache();
    }

    @Override
    public long getPushStatus() {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this, "mPushStatus=%d", pushStatus);
        }
        // A value of -1 means no successful query or update response has been received yet.
        return pushStatus;
    }

    @Override
    public boolean getPushEnabled() {
        return pushEnabled;
    }

    @Override
    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        Uint32 maxType = entProtocol.getMaxType();
        Uint32 minType = entProtocol.getMinType();

        // Messages are matched first on max type and then on min type; anything else is ignored.
        if (entProtocol.getMaxType().equals(MobilePushProtocol.MsgMaxType.maxType)) {
            // 推送开关的查询与修改回包
            if (entProtocol.getMinType().equals(MobilePushProtocol.QueryPushStausRsp.minType)) {
                MobilePushProtocol.QueryPushStausRsp resp = (MobilePushProtocol.QueryPushStausRsp) entProtocol;
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(this, "onQueryPushStatus,result=%d,uid=%d,status=%d", resp.result1.longValue(), resp.result2.longValue(), resp.result3.longValue());
                }
                // A nonzero result1 keeps the previous status, so a failed query after a
                // successful one leaves the older value in place.
                if (resp.result1.longValue() == 0) {
                    pushStatus = resp.result3.longValue();
                }

            } else if (entProtocol.getMinType().equals(MobilePushProtocol.UpdatePushStausRsp.minType)) {
                MobilePushProtocol.UpdatePushStausRsp resp = (MobilePushProtocol.UpdatePushStausRsp) entProtocol;
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(this, "UpdatePushStausRsp,result=%d,uid=%d,status=%d", resp.result1.longValue(), resp.result2.longValue(), resp.result3.longValue());
                }
                // Clients get the raw result, uid and status before pushStatus is updated, so a
                // listener reading getPushStatus inside the callback still sees the old value, and
                // failures are reported too.
                notifyClients(ISettingClient.class, "onUpdatePushStatus", resp.result1.longValue(), resp.result2.longValue(), resp.result3.longValue());

                if (resp.result1.longValue() == 0) {
                    pushStatus = resp.result3.longValue();
                }
            }
        } else if (maxType.equals(MobileLiveProtocol.MsgMaxType.liveMaxType) && minType.equals(MobileLiveProtocol.MsgMinType.anchorSimpleAuthRsp)) {
            // 主播简单认证信息rsp
            MobileLiveProtocol.AnchorSimpleAuthRsp rsp = (MobileLiveProtocol.AnchorSimpleAuthRsp) entProtocol;
            int rspCode = rsp.result.intValue();
            boolean isAnchorSimpleAuthentication = false;
            // Authentication counts as done only when extendInfo is non-empty, has no
            // "auth_result" key and result is 0; for example result 0 with an empty extendInfo
            // still yields false.
            if (rsp.extendInfo != null && rsp.extendInfo.size() > 0) {
                isAnchorSimpleAuthentication = rsp.extendInfo.containsKey("auth_result") == false && rspCode == 0;
            }
            notifyClients(ISettingClient.class, "onGetAnchorSimpleAuthForVrSetting", isAnchorSimpleAuthentication);
            MLog.info(this, "AnchorSimpleAuthRsp, rsp.result = " + rsp.result.intValue());
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        // The query goes through CoreFactory rather than this instance, and needs all three of:
        // connection ready, logged in, and a positive uid.
        if (state == IEntClient.SvcConnectState.STATE_READY && LoginUtil.isLogined() && LoginUtil.getUid() > 0) {
            CoreFactory.getCore(ISettingCore.class).queryPushStatus(LoginUtil.getUid());
        }
    }

    /**
     * 缩小磁盘缓存的大小（延迟30秒执行）
     */
    @Override
    public void scheduleCacheShrink() {
        // The delay is 30 × 1000 = 30000 ms; each call posts a new task, so repeated calls shrink
        // the cache repeatedly.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                shrinkHttpCache();
            }
        }, 30 * 1000);
    }

    @Override
    public void notifyPageBackMode(String mode, String pageName) {
        notifyClients(ISettingClient.class, "onSetPageBackMode", mode, pageName);
    }

    private void shrinkHttpCache() {
        // Success and failure are only logged; no client is notified.
        RequestManager.instance().shrinkCache(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                MLog.info(this, "Http Cache Shrink done.");
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "Http Cache Shrink error.");
            }
        });
    }

    /**
     * 提交主播简单认证信息
     */
    @Override
    public void setAnchorAuth(AnchorAuthParam authParam) {
        MobileLiveProtocol.AnchorSimpleAuthReq req = new MobileLiveProtocol.AnchorSimpleAuthReq();
        // With a null authParam the request goes out with no location or enable_location entries
        // added.
        if (authParam != null) {
            if (authParam.locationInfo != null) {
                req.extendInfo.put("country", authParam.locationInfo.country);
                req.extendInfo.put("province", authParam.locationInfo.province);
                req.extendInfo.put("city", authParam.locationInfo.city);
                // The district value is stored under the "department" key.
                req.extendInfo.put("department", authParam.locationInfo.district);
                // When the coordinates are flagged invalid, both keys are still sent, as empty
                // strings.
                if (authParam.locationInfo.isValidLatLongitude) {
                    req.extendInfo.put("longitude", String.valueOf(authParam.locationInfo.longitude));
                    req.extendInfo.put("latitude", String.valueOf(authParam.locationInfo.latitude));
                } else {
                    req.extendInfo.put("longitude", "");
                    req.extendInfo.put("latitude", "");
                }
            }
            if (authParam.enableLocation) {
                req.extendInfo.put("enable_location", "1");
            } else {
                req.extendInfo.put("enable_location", "0");
            }
        }
        sendEntRequest(req);
    }

    /**
     * 按频道请求推流地址，结果通过onHandleQrCode通知
     */
    @Override
    public void setAnchorAuthUid(long uid) {
        ResponseListener obj = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseUrlResponse(response);
            }

            public void parseUrlResponse(String response) {
                Map streamUrlInfo = null;
                Exception exception = null;
                // A non-empty response is read as a JSON object and each top-level entry is copied
                // into the map with its JsonElement value; an empty response instead yields a null
                // map and an Exception.
                if (StringUtil.length(response) > 0) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                    streamUrlInfo = new HashMap<>();
                    for (Map.Entry entry : jsonObject.entrySet()) {
                        streamUrlInfo.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    MLog.error("SettingCoreImpl", "Get push urls error: response was empty");
                    exception = new Exception("Get push urls error: response was empty");
                }
                // Each path through this listener notifies onHandleQrCode on the main thread, so
                // the UI receives one callback per response.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISettingClient.class,
                        "onHandleQrCode",
                        streamUrlInfo,
                        exception);
            }
        };

        ResponseErrorListener ol = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // The request error itself is passed as the second argument, with no map.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISettingClient.class,
                        "onHandleQrCode",
                        null,
                        error);
            }
        };
        String url = UriProvider.QUERY_PUSH_URLS;
        RequestParam params = CommonParamUtil.buildCommonParams();
        // The same uid is sent as both topsid and subsid.
        params.put("topsid", String.valueOf(uid));
        params.put("subsid", String.valueOf(uid));
        UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        long myNum = 0L;
        if (userInfo != null) {
            myNum = userInfo.yyId;
        }
        // With no current user or a yyId of 0, no request is made and clients get onHandleQrCode
        // with both the map and the error null, which differs from the other failure paths, where
        // an error object is passed.
        if(myNum == 0L)
        {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISettingClient.class,
                    "onHandleQrCode",
                    null,
                    (Exception)null);
        }else {
            params.put("yynum",String.valueOf(myNum));
            RequestManager.instance().submitStringRequest(url, params, obj, ol);
        }
    }
}
