/*
 * Sends anchor subscription requests and related count and list queries over the ent protocol
 * channel, and turns the matching responses into client callbacks. Request methods fill
 * SubscribeProtocol request objects and send them through sendEntRequest or, for two queries, with
 * a DefaultEntRetryPolicy. Replies arrive in the @CoreEvent handlers onReceive and
 * onReceiveWithContext, which branch on max and min type and notify ISubscribeClient or
 * IAttentionFriendClient. subscribeCache holds the last known subscribed state per anchor.
 * Response handlers, queryBookAnchorBatch and the update and clear methods share it by
 * synchronizing on the map, and logout empties it. The channel preview count is fetched over HTTP,
 * parsed on a background task and posted on the main thread, with -1 for any failure.
 */
package com.garvato.core.subscribe;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.HttpRequest;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.IAuthClient;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubscribeCoreImpl extends AbstractBaseCore implements ISubscribeCore {
    /**
     * Maps an anchor uid to its last known subscribed state. A missing key means the state is
     * unknown: isSubscribed reports it as false, and queryBookAnchorBatch counts it as a miss.
     */
    private HashMap<Long, Boolean> subscribeCache = new HashMap<>();
    /**
     * Only setSubscribeFlag and isSubscribeFlag touch this flag, and no logic in this class reads
     * it.
     */
    private boolean subscribeFlag = false;

    public SubscribeCoreImpl() {
        // The @CoreEvent-annotated methods below are handlers for IEntClient and IAuthClient
        // events, and this object is added as a client of CoreManager before protocol
        // registration.
        CoreManager.addClient(this);
        SubscribeProtocol.registerProtocols();
    }

    @Override
    public void requestSubscribeList(long uid, int pageIndex, int pageSize) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "jordan, requestSubscribeList: uid = " + uid + ", pageNo = " + pageIndex + ", pageSize = " + pageSize, new Object[0]);
        }
        if (uid > 0 && pageIndex >= 1 && pageSize > 0) {
            SubscribeProtocol.BookAnchorListInfoReq req = new SubscribeProtocol.BookAnchorListInfoReq();
            req.uid = new Uint32(uid);
            req.offset = new Uint32((pageIndex - 1) * pageSize);
            req.size = new Uint32(pageSize);
            // This query goes out with a DefaultEntRetryPolicy, unlike the subscribe and
            // unsubscribe requests, which use sendEntRequest.
            CoreManager.getEntCore().sendWithPolicy(req, new DefaultEntRetryPolicy());
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jordan, requestSubscribeList: req = " + req.toString(), new Object[0]);
            }
        }
    }

    @Override
    public void unSubscribe(long anchorUid) {
        if (anchorUid > 0) {
            Logger2.info(this, "jordan, unSubscribe: anchorUid = " + anchorUid, new Object[0]);
            SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
            req.action = SubscribeProtocol.BookAnchorReq.valueTwo;
            req.anchorId = new Uint32(anchorUid);
            sendEntRequest(req);
        }
    }

    @Override
    public void bindFansByTicket(long girlId) {
        if (1931 == CoreManager.getChannelLinkCore().getChannelInfo().topASid) {
            String url = "https://fans.example/dream/subscribe/bindFansByTicket.action?urlTicket=" + LoginSdk.Holder.getInstance().getWebToken() + "&girlId=" + girlId;
            HttpRequest httpRequest = new HttpRequest(HttpManager.getInstance().getCache(), url, null, null);
            HttpManager.getInstance().submitRequest(httpRequest);
        }
    }

    @Override
    public String subscribe(long anchorUid) {
        if (anchorUid <= 0) {
            return "";
        }
        Logger2.info(this, "jordan, subscribe: anchorUid = " + anchorUid, new Object[0]);
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = SubscribeProtocol.BookAnchorReq.valueOne;
        req.anchorId = new Uint32(anchorUid);
        return sendEntRequest(req);
    }

    @Override
    public void queryCurrentUserBookStatus(long anchorUid) {
        if (anchorUid <= 0 || !LoginUtil.isLoggedIn()) {
            return;
        }
        if (LoginUtil.getCurrentUserId() <= 0) {
            Logger2.warn(this, "uid is not correct", new Object[0]);
            return;
        }
        List<Long> anchors = new ArrayList<>();
        anchors.add(Long.valueOf(anchorUid));
        queryBookAnchorBatch(LoginUtil.getCurrentUserId(), anchors);
    }

    @Override
    public void subscribeQuietly(long anchorUid) {
        subscribe(anchorUid);
    }

    @Override
    public void subscribeWithDeviceInfo(long anchorUid) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, " == send subscribeUid = " + LoginUtil.getCurrentUserId(), new Object[0]);
        }
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = SubscribeProtocol.BookAnchorReq.valueOne;
        req.anchorId = new Uint32(anchorUid);
        req.extendInfo.put("type", "1");
        req.extendInfo.put("device_imei", DeviceUtils.getImei(getContext()));
        req.extendInfo.put("device_mac", NetworkUtils.getMacAddress(getContext()));
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "subscribeUid, subscribeUid: req = " + req.toString(), new Object[0]);
        }
    }

    @Override
    public void followAnchor(long resId, long anchorId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, " == send followAnchorReq = " + LoginUtil.getCurrentUserId(), new Object[0]);
        }
        SubscribeProtocol.ShenquFollowAnchorReq req = new SubscribeProtocol.ShenquFollowAnchorReq();
        req.resId = new Int64(resId);
        req.uid = new Uint32(LoginUtil.getCurrentUserId());
        req.anchorId = new Uint32(anchorId);
        req.extendInfo.put("device_imei", DeviceUtils.getImei(getContext()));
        req.extendInfo.put("device_mac", NetworkUtils.getMacAddress(getContext()));
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "followAnchorReq, followAnchorReq: req = " + req.toString(), new Object[0]);
        }
    }

    @Override
    public void queryBookAnchorCount(long uid) {
        SubscribeProtocol.BookAnchorNumReq req = new SubscribeProtocol.BookAnchorNumReq();
        req.uid = new Uint32(uid);
        CoreManager.getEntCore().sendWithPolicy(req, new DefaultEntRetryPolicy());
    }

    @Override
    public void queryBookAnchorLivingNum(long uid) {
        SubscribeProtocol.BookAnchorLivingNumReq req = new SubscribeProtocol.BookAnchorLivingNumReq();
        req.uid = new Uint32(uid);
        Logger2.info(this, " queryBookAnchorLivingNumReq:" + uid, new Object[0]);
        sendEntRequest(req);
    }

    @Override
    public void queryBookLivingNum(long uid) {
        SubscribeProtocol.BookLivingNumReq req = new SubscribeProtocol.BookLivingNumReq();
        req.uid = new Uint32(uid);
        Logger2.info(this, " queryBookrLivingNumReq:" + uid, new Object[0]);
        sendEntRequest(req);
    }

    @Override
    public void setSubscribeFlag(boolean flag) {
        this.subscribeFlag = flag;
    }

    @Override
    public boolean isSubscribeFlag() {
        return this.subscribeFlag;
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceiveWithContext(IEntProtocol proto, EntContextV2 entContext) {
        if (proto.getMaxType().equals(SubscribeProtocol.MsgMaxType.value) && proto.getMinType().equals(SubscribeProtocol.BookAnchorRsp.minType)) {
            SubscribeProtocol.BookAnchorRsp rsp = (SubscribeProtocol.BookAnchorRsp) proto;
            Logger2.info(this, "jordan, onReceive: BookAnchorRsp rsp = " + rsp.toString(), new Object[0]);
            if (rsp.action.equals(SubscribeProtocol.BookAnchorReq.valueOne)) {
                synchronized (this.subscribeCache) {
                    // A result equal to valueZero counts as success, so the cache records true on
                    // success and false otherwise.
                    this.subscribeCache.put(Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)));
                }
                notifyClients(ISubscribeClient.class, "onSubscribeResultWithContext", Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)), entContext);
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol proto) {
        if (proto.getMaxType().equals(SubscribeProtocol.MsgMaxType.value)) {
            Uint32 type = proto.getMinType();
            SubscribeProtocol.BookAnchorRsp rsp;
            if (type.equals(SubscribeProtocol.BookAnchorListInfoRsp.minType)) {
                SubscribeProtocol.BookAnchorListInfoRsp listInfoRsp = (SubscribeProtocol.BookAnchorListInfoRsp) proto;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "jordan, onReceive: BookAnchorListInfoRsp rsp = " + listInfoRsp.toString(), new Object[0]);
                }
                // The third argument is true only when endFlag equals valueOne. A null anchorList
                // reaches clients as null.
                notifyClients(ISubscribeClient.class, "onGetSubscribeList", Long.valueOf(listInfoRsp.uid.longValue()), parseBookAnchorList(listInfoRsp.anchorList), Boolean.valueOf(listInfoRsp.endFlag.equals(SubscribeProtocol.BookAnchorListInfoRsp.valueOne)));
                return;
            } else if (type.equals(SubscribeProtocol.BookAnchorRsp.minType)) {
                rsp = (SubscribeProtocol.BookAnchorRsp) proto;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "jordan, onReceive: BookAnchorRsp rsp = " + rsp.toString(), new Object[0]);
                }
                String atMsg;
                // Subscribe reply: the cache stores true when result is valueZero. ATMSG is taken
                // from extendInfo when present and defaults to an empty string, so clients never
                // receive null.
                if (rsp.action.equals(SubscribeProtocol.BookAnchorReq.valueOne)) {
                    synchronized (this.subscribeCache) {
                        this.subscribeCache.put(Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)));
                    }
                    atMsg = "";
                    if (rsp.extendInfo != null && rsp.extendInfo.containsKey("ATMSG")) {
                        atMsg = rsp.extendInfo.get("ATMSG");
                    }
                    notifyClients(ISubscribeClient.class, "onSubscribeResult", Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)), atMsg);
                    // This runs after every subscribe reply, whether the result was success or
                    // failure.
                    SubscribedNotifyOpenPushPermissionManager.recordSubscribedTime();
                    return;
                } else if (rsp.action.equals(SubscribeProtocol.BookAnchorReq.valueTwo)) {
                    synchronized (this.subscribeCache) {
                        this.subscribeCache.put(Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(!rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)));
                    }
                    notifyClients(ISubscribeClient.class, "onUnSubscribeResult", Long.valueOf(rsp.anchorId.longValue()), Boolean.valueOf(rsp.result.equals(SubscribeProtocol.BookAnchorRsp.valueZero)));
                    return;
                } else {
                    return;
                }
            } else if (type.equals(SubscribeProtocol.BookAnchorNumRsp.minType)) {
                SubscribeProtocol.BookAnchorNumRsp numRsp = (SubscribeProtocol.BookAnchorNumRsp) proto;
                Logger2.info(this, "onQuerySubscribeNumResult, uid: %d, count: %d", Long.valueOf(numRsp.uid.longValue()), Long.valueOf(numRsp.anchorNum.longValue()));
                notifyClients(ISubscribeClient.class, "onQuerySubscribeNumResult", Long.valueOf(numRsp.uid.longValue()), Long.valueOf(numRsp.anchorNum.longValue()));
                return;
            } else if (type.equals(SubscribeProtocol.BookAnchorLivingNumRsp.minType)) {
                SubscribeProtocol.BookAnchorLivingNumRsp anchorLivingNumRsp = (SubscribeProtocol.BookAnchorLivingNumRsp) proto;
                // The uid and livingNum Uint32 fields are widened to Long before notification.
                notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorLivingNumResult", Long.valueOf(anchorLivingNumRsp.uid.longValue()), Long.valueOf(anchorLivingNumRsp.livingNum.longValue()));
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "onQueryBookAnchorLivingNumResult= " + anchorLivingNumRsp.livingNum.longValue(), new Object[0]);
                    return;
                }
                return;
            } else if (type.equals(SubscribeProtocol.BookLivingNumRsp.minType)) {
                SubscribeProtocol.BookLivingNumRsp livingNumRsp = (SubscribeProtocol.BookLivingNumRsp) proto;
                notifyClients(IAttentionFriendClient.class, "onQueryBookLivingNumResult", Long.valueOf(livingNumRsp.uid.longValue()), Long.valueOf(livingNumRsp.livingNum.longValue()));
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "onQueryBookLivingNumResult= " + livingNumRsp.livingNum.longValue(), new Object[0]);
                    return;
                }
                return;
            } else if (type.equals(SubscribeProtocol.AttentionFriendNumRsp.minType)) {
                SubscribeProtocol.AttentionFriendNumRsp friendNumRsp = (SubscribeProtocol.AttentionFriendNumRsp) proto;
                Logger2.info(this, "onQueryAttentionFriendNumResult, uid: %d, count: %d", Long.valueOf(friendNumRsp.uid.longValue()), Long.valueOf(friendNumRsp.friendNum.longValue()));
                notifyClients(IAttentionFriendClient.class, "onQueryAttentionFriendNumResult", Long.valueOf(friendNumRsp.uid.longValue()), Long.valueOf(friendNumRsp.friendNum.longValue()));
                return;
            } else if (type.equals(SubscribeProtocol.AttentionFriendListRsp.minType)) {
                SubscribeProtocol.AttentionFriendListRsp friendListRsp = (SubscribeProtocol.AttentionFriendListRsp) proto;
                Logger2.info(this, " onReceive: rsp = " + friendListRsp.toString(), new Object[0]);
                // Echoes the offset and size from the reply, not from the request, so clients can
                // tell which page arrived. The last argument is true only when endFlag equals
                // valueOne.
                notifyClients(IAttentionFriendClient.class, "onQueryAttentionFriendListInfoResult", Long.valueOf(friendListRsp.uid.longValue()), parseAttentionFriendList(friendListRsp.friendList), Integer.valueOf(friendListRsp.offset.intValue()), Integer.valueOf(friendListRsp.size.intValue()), Boolean.valueOf(friendListRsp.endFlag.equals(SubscribeProtocol.AttentionFriendListRsp.valueOne)));
                return;
            } else if (type.equals(SubscribeProtocol.BookAnchorBatchRsp.minType)) {
                SubscribeProtocol.BookAnchorBatchRsp batchRsp = (SubscribeProtocol.BookAnchorBatchRsp) proto;
                Logger2.info(this, " onReceive: rsp = " + batchRsp.toString(), new Object[0]);
                // Null when the reply's anchorList is null. In that case clients receive null and
                // the merge below does nothing.
                Map<Long, Boolean> resultMap = convertBatchResultMap(batchRsp.anchorList);
                notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorBatchResult", Long.valueOf(batchRsp.uid.longValue()), resultMap);
                // The batch result is cached, so a later batch query for these anchors can
                // answer from the cache.
                synchronized (this.subscribeCache) {
                    mergeSubscribeCache(resultMap);
                }
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void updateSubscribeCache(long anchorUid, boolean result) {
        synchronized (this.subscribeCache) {
            this.subscribeCache.put(Long.valueOf(anchorUid), Boolean.valueOf(result));
        }
    }

    /**
     * The caller must already hold the subscribeCache lock, as onReceive does. Entries overwrite
     * existing ones, and a null or empty map does nothing. If an exception is thrown, it is logged
     * and the loop stops, so entries merged before it stay in the cache.
     */
    private void mergeSubscribeCache(Map<Long, Boolean> resultMap) {
        if (resultMap != null && resultMap.size() > 0) {
            Iterator<Long> it = resultMap.keySet().iterator();
            while (it.hasNext()) {
                try {
                    Long anchorUid = it.next();
                    this.subscribeCache.put(anchorUid, resultMap.get(anchorUid));
                } catch (Throwable th) {
                    Logger2.logThrowable(this, th);
                    return;
                }
            }
        }
    }

    /**
     * Maps each anchor to true only when its value is exactly 1; any other value gives false. For
     * example, {1001:1, 1002:0} becomes {1001:true, 1002:false}. A null input gives null. If an
     * exception is thrown midway, such as from a null value, the partly filled map is returned.
     */
    private Map<Long, Boolean> convertBatchResultMap(Map<Uint32, Uint32> resultMap) {
        if (resultMap == null) {
            return null;
        }
        Map<Long, Boolean> lhmResultMap = new HashMap<>();
        Iterator<Uint32> it = resultMap.keySet().iterator();
        try {
            while (it.hasNext()) {
                Uint32 uid = it.next();
                lhmResultMap.put(Long.valueOf(uid.longValue()), Boolean.valueOf(resultMap.get(uid).intValue() == 1));
            }
        } catch (Throwable th) {
            Logger2.logThrowable(this, th);
        }
        return lhmResultMap;
    }

    /**
     * Builds one AttentionFriendInfo per item map. uid and size go through the safe parsers, so
     * they become 0 when a key is missing or malformed. offset and extendInfo are copied as raw
     * strings and stay null when their key is absent.
     */
    private List<AttentionFriendInfo> parseAttentionFriendList(List<Map<Uint32, String>> friendList) {
        if (friendList == null) {
            return null;
        }
        List<AttentionFriendInfo> attentionFriendInfos = new ArrayList<>();
        for (Map<Uint32, String> map : friendList) {
            AttentionFriendInfo friendInfo = new AttentionFriendInfo();
            friendInfo.uid = parseLongSafe(map.get(SubscribeProtocol.AttentionFriendListItemKey.uidKey));
            friendInfo.offset = map.get(SubscribeProtocol.AttentionFriendListItemKey.offsetKey);
            friendInfo.extendInfo = map.get(SubscribeProtocol.AttentionFriendListItemKey.extendInfoKey);
            friendInfo.size = parseIntSafe(map.get(SubscribeProtocol.AttentionFriendListItemKey.sizeKey));
            attentionFriendInfos.add(friendInfo);
        }
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "parseFriendListItem: " + attentionFriendInfos.toString(), new Object[0]);
        }
        return attentionFriendInfos;
    }

    /**
     * Numeric fields default to 0 through the safe parsers, and nickName and avatarUrl stay null
     * when absent. isLiving is true only when the parsed live state equals livingValue. A missing
     * live state parses to 0 and is compared like any other value.
     */
    private List<SubscribeInfo> parseBookAnchorList(List<Map<Uint32, String>> anchorList) {
        if (anchorList == null) {
            return null;
        }
        List<SubscribeInfo> subscribeInfos = new ArrayList<>();
        for (Map<Uint32, String> map : anchorList) {
            SubscribeInfo subscribeInfo = new SubscribeInfo();
            subscribeInfo.anchorUid = parseLongSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.anchorUidKey));
            subscribeInfo.anchorType = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.anchorTypeKey));
            subscribeInfo.fansCount = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.fansCountKey));
            subscribeInfo.onlineCount = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.onlineCountKey));
            subscribeInfo.level = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.levelKey));
            subscribeInfo.isLiving = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.liveStateKey)) == SubscribeProtocol.BookAnchorListItemKey.livingValue.intValue();
            subscribeInfo.topSid = parseLongSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.topSidKey));
            subscribeInfo.subSid = parseLongSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.subSidKey));
            subscribeInfo.liveType = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.liveTypeKey));
            subscribeInfo.nickName = map.get(SubscribeProtocol.BookAnchorListItemKey.nickNameKey);
            subscribeInfo.gender = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.genderKey));
            subscribeInfo.avatarUrl = map.get(SubscribeProtocol.BookAnchorListItemKey.avatarKey);
            subscribeInfo.sortIndex = parseIntSafe(map.get(SubscribeProtocol.BookAnchorListItemKey.sortKey));
            subscribeInfos.add(subscribeInfo);
        }
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "jordan, parseAnchorListItem: " + subscribeInfos.toString(), new Object[0]);
        }
        return subscribeInfos;
    }

    /**
     * Null, empty and unparsable strings all give 0, so a genuine 0 cannot be told apart from a
     * missing value. For example, "12a" gives 0 after logging the error. A value above the int
     * range, such as "3000000000", also fails here and gives 0.
     */
    private int parseIntSafe(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logger2.error(this, "jordan, parseInt error! str = " + str + ", error = " + e.toString(), new Object[0]);
            return 0;
        }
    }

    /**
     * Same rule as parseIntSafe but with long range, so "3000000000" parses as-is. Null, empty or
     * non-numeric input gives 0.
     */
    private long parseLongSafe(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            Logger2.error(this, "jordan, parseLong error! str = " + str + ", error = " + e.toString(), new Object[0]);
            return 0;
        }
    }

    @Override
    public boolean isSubscribed(long subscribeUid) {
        boolean flag = false;
        synchronized (this.subscribeCache) {
            if (this.subscribeCache.containsKey(Long.valueOf(subscribeUid))) {
                flag = this.subscribeCache.get(Long.valueOf(subscribeUid)).booleanValue();
            }
        }
        return flag;
    }

    @Override
    public boolean hasSubscribeRecord(long subscribeUid) {
        try {
            return this.subscribeCache.containsKey(Long.valueOf(subscribeUid));
        } catch (Throwable th) {
            Logger2.logThrowable(this, th);
            return false;
        }
    }

    @Override
    public void clearSubscribeCache() {
        // When the cache is busy, the clear waits until it is free.
        synchronized (this.subscribeCache) {
            this.subscribeCache.clear();
        }
    }

    @Override
    public void queryAttentionFriendNum(long uid) {
        Logger2.info(this, "query attention friend num: %d", Long.valueOf(uid));
        SubscribeProtocol.AttentionFriendNumReq proto = new SubscribeProtocol.AttentionFriendNumReq();
        proto.uid = new Uint32(uid);
        sendEntRequest(proto);
    }

    @Override
    public void queryAttentionFriendListInfo(long uid, int pageIndex, int pageSize) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, " queryAttentionFriendListInfo: uid = " + uid + ", pageNo = " + pageIndex + ", pageSize = " + pageSize, new Object[0]);
        }
        if (uid > 0 && pageIndex >= 1 && pageSize > 0) {
            SubscribeProtocol.AttentionFriendListReq req = new SubscribeProtocol.AttentionFriendListReq();
            req.uid = new Uint32(uid);
            req.offset = new Uint32((pageIndex - 1) * pageSize);
            req.size = new Uint32(pageSize);
            sendEntRequest(req);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "queryAttentionFriendListInfoReq: req = " + req.toString(), new Object[0]);
            }
        }
    }

    @Override
    public void queryBookAnchorBatch(long uid, List<Long> uidSet) {
        if (uid > 0 && uidSet.size() > 0) {
            boolean hasUidNotInCache = false;
            Map<Long, Boolean> cacheMap = new HashMap<>();
            // When the cache is busy, this waits until it is free.
            synchronized (this.subscribeCache) {
                if (this.subscribeCache == null || this.subscribeCache.size() <= 0) {
                    hasUidNotInCache = true;
                } else {
                    // List order does not matter. The loop stops at the first uid missing from the
                    // cache.
                    for (int i = 0; i < uidSet.size(); i++) {
                        Long anchorId = uidSet.get(i);
                        if (this.subscribeCache.containsKey(anchorId)) {
                            cacheMap.put(anchorId, this.subscribeCache.get(anchorId));
                        } else {
                            cacheMap.clear();
                            hasUidNotInCache = true;
                            break;
                        }
                    }
                }
            }
            if (hasUidNotInCache) {
                // The request carries every uid in uidSet, not just the missing ones. The reply is
                // merged into the cache in onReceive.
                SubscribeProtocol.BookAnchorBatchReq req = new SubscribeProtocol.BookAnchorBatchReq();
                req.uid = new Uint32(uid);
                for (int i = 0; i < uidSet.size(); i++) {
                    req.anchorUidList.add(new Uint32(uidSet.get(i).longValue()));
                }
                sendEntRequest(req);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "queryBookAnchorBatchReq: req = " + req.toString(), new Object[0]);
                    return;
                }
                return;
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "queryBookAnchorBatchReq: return driction ", new Object[0]);
            }
            // Uses the same callback name as the server reply, so listeners handle cached and
            // fresh answers alike. The notification happens within this call, with no request
            // sent.
            notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorBatchResult", Long.valueOf(uid), cacheMap);
        }
    }

    @Override
    public void queryBookAnchorBatchNoCache(long uid, List<Long> uidSet) {
        if (uid == 0) {
            Logger2.info(this, "queryBookAnchorBatchReqNoCache: uid = " + uid + " uidSet = " + uidSet, new Object[0]);
            notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorBatchResult", Long.valueOf(uid), new HashMap<>());
            return;
        }
        SubscribeProtocol.BookAnchorBatchReq req = new SubscribeProtocol.BookAnchorBatchReq();
        req.uid = new Uint32(uid);
        for (int i = 0; i < uidSet.size(); i++) {
            req.anchorUidList.add(new Uint32(uidSet.get(i).longValue()));
        }
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "queryBookAnchorBatchReqNoCache: req = " + req.toString(), new Object[0]);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        synchronized (this.subscribeCache) {
            this.subscribeCache.clear();
        }
    }

    @Override
    public void queryChannelPreviewCount(long topId, long subId) {
        CoreManager.getCore(ILiveCore.class).requestChannelPreview(topId, subId);
        ResponseListener<String> previewListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                onPreviewResponse(response);
            }

            public void onPreviewResponse(final String response) {
                // An empty body is treated as a failure right away, without starting the
                // background task.
                if (StringUtils2.isEmpty(response)) {
                    SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
                    return;
                }
                // JSON parsing runs on AsyncTaskExecutor with a delay of 0. The result goes back
                // through IHandlerCore so that listeners run on the main thread.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject js = new JsonParser().parse(response).getAsJsonObject();
                            // Only a body with a code other than -1 and a data object containing
                            // count succeeds. For example, {"code":0,"data":{"count":12}} reports
                            // 12. A missing "code" throws and is caught below.
                            if (js.get("code").getAsInt() == -1) {
                                SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
                                return;
                            }
                            JsonObject data = js.getAsJsonObject("data");
                            if (data == null) {
                                SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
                            } else if (data.has("count")) {
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscribeClient.class, "onChannelPreviewCount", Integer.valueOf(data.get("count").getAsInt()));
                            } else {
                                SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
                            }
                        } catch (Throwable th) {
                            // Any parse or type error, such as a body that is not JSON or a count
                            // that is not numeric, is reported as -1.
                            SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
                        }
                    }
                }, 0);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Any HTTP request error maps to the same -1 result as a bad body.
                SubscribeCoreImpl.this.notifyChannelPreviewCountFailed();
            }
        };
        String url = UrlSettings.PREVIEW_V2_URL + "livecount/" + topId + "/" + subId;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().submitGetRequest(url, params, previewListener, errorListener);
        Logger2.info(this, "queryChannelPreviewCount", new Object[0]);
    }

    /**
     * Package-private so the anonymous listeners above can call it. It posts -1, the value
     * onChannelPreviewCount listeners receive for every failure path, on the main thread.
     */
    void notifyChannelPreviewCountFailed() {
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscribeClient.class, "onChannelPreviewCount", Integer.valueOf(-1));
    }
}
