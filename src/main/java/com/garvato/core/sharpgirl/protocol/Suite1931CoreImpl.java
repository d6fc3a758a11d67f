/*
 * Handles the gift, popularity-rank and money-confirmation messages of channels whose type is
 * Ent_1931_Type, over the entertainment protocol link. Outgoing requests are built as
 * Suite1931Protocol messages and sent with sendEntRequest, while onReceive routes incoming
 * messages by max type and then min type to handlers that notify IGift1931Client or
 * IRenQiRank1931Client listeners. Channel events start the gift-config request, guarded by a
 * main-thread retry timer, and the rank request. A money confirmation either comes back as a
 * protocol message answered through RedDiamondConfirmInfo, or carries a URL whose encrypted HTTP
 * reply becomes a YBConfirmInfo that HttpQuery posts back.
 */
package com.garvato.core.sharpgirl.protocol;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.CryptUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.renqirank.ChannelYY1931RenQiInfo;
import com.garvato.core.channel.revenue.IBaseChannelRevenueCore;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntProxyCore;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.sharpgirl.protocol.util.GiftConfig1931Parser;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Suite1931CoreImpl extends AbstractBaseCore implements ISuite1931Core {
    private static final String TEST_PAY_HOST = "testmobile.pay.example";
    private static final String PAY_HOST = "inf.pay.example";
    private static final String URL_SUFFIX = "&t=7";
    private static final String PARAM_CONFIRM = "confirm";
    private static final String PARAM_URL_TYPE = "urlType";
    private static final String PARAM_DEDUCT_SETTINGS = "deductSettings";
    private static final String PARAM_URL_KEY = "urlKey";
    private static final String PARAM_VER = "ver";
    private static final String PARAM_CALLBACK_ADDR = "callbackAddr";
    private static final String PARAM_DATA = "data";
    private static final String PARAM_CODE = "code";
    private static final String PARAM_INFO = "info";
    private static final String PARAM_DISPLAY_MESSAGE = "displayMessage";
    private static final String PARAM_SUCCESS = "success";
    private static final String PARAM_COIN_AMOUNT = "duowanb";
    private static final String PARAM_COMMISSION = "commission";
    private static final String VALUE_ONE = "1";
    private static final String VALUE_ZERO = "0";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String KEY_NAME = "name";
    public static final String KEY_TEAM_ID = "teamId";
    public static final String KEY_PHOTO_URL = "photoUrl";
    public static final String KEY_HOME_PAGE = "homePage";
    public static final String KEY_YY_ID = "yyId";
    public static final String KEY_YB_CACHE = "yb_cache";
    public static String TAG = "Suite1931CoreImpl";
    /**
     * Parameters of the most recent sendGift call; lastType starts at -1 so getGiftConfig can tell
     * that no gift has been sent yet.
     */
    private long lastType = -1L;
    private long lastNum;
    private long lastToId;
    /**
     * Holds only the last broadcast rank list; direct rank responses are forwarded to clients but
     * not stored here.
     */
    private List<ChannelYY1931RenQiInfo> renQiRankList = new ArrayList<>();
    /**
     * The retry task is posted on this main-looper handler, so retryCount is read and changed on
     * the main thread.
     */
    private Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());
    /**
     * Counts runs of the retry task since the last resetRetry; it is not reset by a successful
     * config reply.
     */
    private int retryCount = 0;

    public Suite1931CoreImpl() {
        Logger2.debug(this, "qinbo, Suite1931CoreImpl construct!");
        // Registering with CoreManager is what routes the @CoreEvent methods of this object.
        CoreManager.addClient(this);
        // Registers the Suite1931Protocol message types before any traffic arrives; the casts in
        // onReceive assume incoming messages already have these classes.
        Suite1931Protocol.registerProtocols();
    }

    /**
     * Helper for the HTTP side of money confirmation; an inner instance, so it can call
     * notifyClients on this core.
     */
    protected HttpQuery httpQuery = new HttpQuery();

    @Override
    public void sendGift(long type, long num, long toId) {
        Suite1931Protocol.Req1931SendGift req = new Suite1931Protocol.Req1931SendGift();
        req.type = new Uint32(type);
        req.num = new Uint32(num);
        req.fromId = new Uint32(LoginUtil.getCurrentUserId());
        req.toId = new Uint32(toId);
        // The sub-channel id is preferred; when it is 0 the top channel id is used, e.g. subSid 0
        // and topSid 12345 send channelId 12345.
        long channelId = CoreManager.getChannelLinkCore().getChannelInfo().subSid;
        Uint32 sid = new Uint32(channelId);
        if (channelId == 0) {
            sid = new Uint32(CoreManager.getChannelLinkCore().getChannelInfo().topSid);
        }
        req.channelId = sid;
        // Falls back to the name from LoginUtil when the auth core has no login info yet.
        if (null == CoreManager.getAuthCore().getLoginInfo()) {
            req.fromName = LoginUtil.getCurrentUserName();
        } else {
            req.fromName = CoreManager.getAuthCore().getLoginInfo().nickName ;
        }
        // The recipient name is a fixed display string, not derived from toId.
        req.toName = "首麦主播";
        req.extendInfo.put("2", "mobile");
        req.extendInfo.put("giftSource", "android");
        // Revenue parameters are merged after the fixed keys, so by Map.putAll semantics an equal
        // key from them replaces "2" or "giftSource".
        req.extendInfo.putAll(CoreFactory.getCore(IBaseChannelRevenueCore.class).getRevenueParams());
        int noble = CoreFactory.getCore(IEntProxyCore.class).getNobleLevel();
        // The noble level is added only when positive, so level 0 leaves no "noble" key at all.
        if(noble>0){
            req.extendInfo.put("noble",noble+"");
        }
        sendEntRequest(req);
        // The parameters are saved after sending so getGiftConfig can replay this exact gift.
        lastType = type;
        lastNum = num;
        lastToId = toId;
        if (!Logger2.isReleaseVersion())
            Logger2.info(TAG, "req1931SendGift,req=" + req.toString());
    }

    @Override
    public void getGiftConfig() {
        // Replays the last gift only once a gift has been sent with a non-zero count and
        // recipient; before that the call does nothing.
        if (lastType != -1 && lastNum != 0 && lastToId != 0) {
            sendGift(lastType, lastNum, lastToId);
        }
    }

    @Override
    public void queryFansLoveSum(long fansLoveSum) {
        Suite1931Protocol.Bc1931SuiteEpFansLoveSum req = new Suite1931Protocol.Bc1931SuiteEpFansLoveSum();
        req.fansLoveSum = new Uint64(fansLoveSum);
        sendEntRequest(req);
        if (!Logger2.isReleaseVersion()) {
            Logger2.info(TAG, "send over bc1931SuiteEpFansLoveSum fansLoveSum == " + fansLoveSum);
        }
    }

    @Override
    public void confirmMoney(int num) {
        Suite1931Protocol.Req1931Zan req = new Suite1931Protocol.Req1931Zan();
        req.num = new Uint32(num);
        sendEntRequest(req);
        if (!Logger2.isReleaseVersion()) {
            Logger2.info(TAG, "send over zan1931 num == " + num);
        }
    }

    private static final int MAX_RETRY_COUNT = 2;
    private static final long RETRY_DELAY_MS = 5000L;

    // Re-requests the gift config until MAX_RETRY_COUNT attempts have been made.
    private Runnable queryGiftConfigRetryTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug(this, "qinbo, mQueryGiftConfigRetryTask run(), count = " + retryCount);
            mainHandler.removeCallbacks(queryGiftConfigRetryTask);
            if (retryCount++ < MAX_RETRY_COUNT) {
                zan();
            }
        }
    };

    @Override
    public void zan() {
        Suite1931Protocol.Req1931GetGiftConfig req = new Suite1931Protocol.Req1931GetGiftConfig();
        sendEntRequest(req);
        if (!Logger2.isReleaseVersion()) {
            Logger2.info(TAG, "req1931GetGiftConfig----");
        }

        // Removing before posting keeps a single pending retry, pushing it to RETRY_DELAY_MS after
        // the latest call.
        mainHandler.removeCallbacks(queryGiftConfigRetryTask);
        mainHandler.postDelayed(queryGiftConfigRetryTask, RETRY_DELAY_MS);
    }

    /**
     * Only configUrl is used; the version is not passed to the parser.
     */
    private void onGiftConfigReceived(String version, String configUrl) {
        GiftConfig1931Parser.getInstance().loadGiftConfig(configUrl);
    }


    private void notifySuiteClient(String method, Object... params) {
        notifyClients(ISuite1931Client.class, method, params);
    }

    private void notifyGiftClient(String method, Object... params) {
        notifyClients(IGift1931Client.class, method, params);
    }

    /**
     * Formats the gift line from the string resource with sender nickname, gift type and count,
     * then shows it through IEntProxyCore.
     */
    public void sendPaidGiftText(String medalUrl, String fromNick, long uid, int type, int count) {
        String textMessage = AppConfig.getInstance().getAppContext().getResources().getString(R.string.str_send_gift_text_format, fromNick, type, count);
        // A non-empty medal URL marks the text by prefixing "s", e.g. "abc" becomes "sabc".
        if (!StringUtils3.isEmpty(medalUrl)) {
            textMessage = "s" + textMessage;
            Logger2.debug(this, "sendPaidGiftText, medalUrl=" + medalUrl);
        }
        CoreManager.getCore(IEntProxyCore.class).showGiftText(medalUrl, type, fromNick, uid, textMessage);
    }

    private void onGiftMessageReceived(IEntProtocol protocol) {
        if (protocol instanceof Suite1931Protocol.Bc1931GiftMessage) {
            Suite1931Protocol.Bc1931GiftMessage msg = (Suite1931Protocol.Bc1931GiftMessage) protocol;
            Logger2.debug(this, "qinbo, onBc1931GiftMessageReceive = " + msg.toString());
            List<Suite1931Protocol.PBroadCastGiftMessage> lst = msg.giftMessages;
            // Each broadcast entry is shown twice: as a gift message through IEntProxyCore and as
            // a paid-gift text line.
            for (Suite1931Protocol.PBroadCastGiftMessage giftMsg : lst) {
                // Entries without a sender id are skipped, since fromId.longValue() is needed for
                // both calls below.
                if (null == giftMsg.fromId) {
                    continue;
                }
                String giftName = giftMsg.giftName;
                final String headUrl = giftMsg.extendInfo.get("headUrl");
                final String medalUrl = giftMsg.extendInfo.get("medalUrl");
                // The "noble" extend value defaults to "0" when absent before
                // StringUtils3.toBoolean converts it.
                final String nobleStr = null== giftMsg.extendInfo.get("noble") ? "0" :
                        giftMsg.extendInfo.get("noble")
                        ;
                CoreManager.getCore(IEntProxyCore.class).sendGiftMessage(medalUrl, giftMsg.fromId.longValue(), giftMsg.fromName, giftMsg.toId.longValue(), giftMsg.toName, giftMsg.num.intValue(), giftMsg.type.intValue(),
                        giftName, headUrl, false,StringUtils3.toBoolean(nobleStr),true);
                //赠送的礼物
                sendPaidGiftText(medalUrl, giftMsg.fromName, giftMsg.fromId.longValue(), giftMsg.type.intValue(), giftMsg.num.intValue());
            }
        }
    }

    private void onMoneyConfirmReq(IEntProtocol protocol) {
        if (protocol instanceof Suite1931Protocol.Req1931MoneyConfirm) {
            Suite1931Protocol.Req1931MoneyConfirm req = (Suite1931Protocol.Req1931MoneyConfirm) protocol;
            Logger2.debug(this, "qinbo, MoneyConfirmReq = " + req);
            // Without a confirm URL the request is answered over the protocol link, so clients get
            // a RedDiamondConfirmInfo; with one, the confirmation is fetched over HTTP and clients
            // later get a YBConfirmInfo.
            if (StringUtils2.isEmpty(req.confirmUrl)) {
                notifyClients(IGift1931Client.class, "on1931MoneyConfirmReqReceive", new RedDiamondConfirmInfo(req));
            } else {
                httpQuery.onMoneyConfirm(req.orderId, req.moneyType.intValue(), req.money.intValue(), req.notifyText, req.confirmUrl);
            }
        }
    }

    private void onRenQiRankRsp(IEntProtocol protocol) {
        if (protocol instanceof Suite1931Protocol.Rsp1931RenQiRank) {
            Suite1931Protocol.Rsp1931RenQiRank req = (Suite1931Protocol.Rsp1931RenQiRank) protocol;
            // Empty rank lists are ignored, so clients keep whatever they last received.
            if (!StringUtils2.isEmpty(req.sortedList)) {
                List<ChannelYY1931RenQiInfo> rankList = parseRenQiRankList(req.sortedList);
                notifyRenQiRank(rankList);
            }
        }
    }

    private void onRenQiRankBc(IEntProtocol protocol) {
        if (protocol instanceof Suite1931Protocol.Bc1931RenQiRank) {
            Suite1931Protocol.Bc1931RenQiRank bc = (Suite1931Protocol.Bc1931RenQiRank) protocol;
            if (!StringUtils2.isEmpty(bc.sortedList)) {
                // Broadcast ranks replace the stored list that getRenQiRankList returns.
                renQiRankList = parseRenQiRankList(bc.sortedList);
                notifyRenQiRank(renQiRankList);
            }
        }
    }

    /**
     * Converts each rank item to a ChannelYY1931RenQiInfo, copying uid and popularity value and
     * filling optional fields only when their extend key is non-empty; an empty or missing input
     * gives an empty list.
     */
    private List<ChannelYY1931RenQiInfo> parseRenQiRankList(List<Suite1931Protocol.RenQiRankItem> sortedList) {
        List<ChannelYY1931RenQiInfo> rankList = new ArrayList<>();
        if (!StringUtils2.isEmpty(sortedList)) {
            for (Suite1931Protocol.RenQiRankItem item : sortedList) {
                ChannelYY1931RenQiInfo info = new ChannelYY1931RenQiInfo();
                info.uid = item.uid.intValue();
                info.value = item.renqi.intValue();
                if (!StringUtils3.isEmpty(item.extendInfo.get("name"))) {
                    info.name = item.extendInfo.get("name");
                }
                if (!StringUtils3.isEmpty(item.extendInfo.get("teamId"))) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric teamId, which
                    // leaves this method without a result.
                    info.teamId = Integer.parseInt(item.extendInfo.get("teamId"));
                }
                if (!StringUtils3.isEmpty(item.extendInfo.get("photoUrl"))) {
                    info.mmAvatarUrl = item.extendInfo.get("photoUrl");
                }
                if (!StringUtils3.isEmpty(item.extendInfo.get("homePage"))) {
                    info.mmInfoUrl = item.extendInfo.get("homePage");
                }
                if (!StringUtils3.isEmpty(item.extendInfo.get("yyId"))) {
                    // Same parsing rule as teamId: a non-numeric yyId throws instead of being
                    // skipped.
                    info.yyNum = Integer.parseInt(item.extendInfo.get("yyId"));
                }
                rankList.add(info);
            }
        }
        if (!Logger2.isReleaseVersion()) {
            Logger2.info(TAG, "zhangji parseRenQiRankList = " + rankList);
        }
        return rankList;
    }

    private void notifyRenQiRank(List<ChannelYY1931RenQiInfo> rankList) {
        // Clients are notified only for non-empty lists.
        if (!StringUtils2.isEmpty(rankList)) {
            notifyClients(IRenQiRank1931Client.class, "onUpdateRenQiRank", rankList);
        }
    }


    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Messages are routed first by max type (gift messages vs. the suite base) and then by min
        // type; any other combination is ignored.
        if (entProtocol.getMaxType().equals(Suite1931Protocol.MsgMaxType.giftMessageMaxType)) {
            if (!Logger2.isReleaseVersion()) {
                Logger2.info(TAG, "qinbo onReceive entProtocol.getMinType() == " + entProtocol.getMinType());
            }
            if (entProtocol.getMinType().equals(Suite1931Protocol.Rsp1931GetGiftConfig.rspGiftConfigMinType)) {
                Suite1931Protocol.Rsp1931GetGiftConfig rsp1931GetGiftConfig = (Suite1931Protocol.Rsp1931GetGiftConfig) entProtocol;
                onGiftConfigReceived(rsp1931GetGiftConfig.version, rsp1931GetGiftConfig.configUrl);
            } else if (entProtocol.getMinType().equals(Suite1931Protocol.Req1931MoneyConfirm.reqMoneyConfirmMinType)) {
                onMoneyConfirmReq(((Suite1931Protocol.Req1931MoneyConfirm) entProtocol));
            } else if (entProtocol.getMinType().equals(Suite1931Protocol.Rsp1931SendGift.rspSendGiftMinType)) {
                Suite1931Protocol.Rsp1931SendGift msg = (Suite1931Protocol.Rsp1931SendGift) entProtocol;
                // The gift count comes from the "gift_num" extend value; a missing or non-numeric
                // value makes Integer.valueOf throw, and the count falls back to 0.
                int num = 0;
                try {
                    num = Integer.valueOf(msg.extendInfo.get("gift_num")).intValue();
                } catch (Exception e) {
                    if (!Logger2.isReleaseVersion()) {
                        Logger2.info(TAG, "qinbo onReceive Rsp1931SendGift num format e: ", e);
                    }
                    num = 0;
                }
                // Clients receive result code, parsed count, free gifts left and gift type, in
                // that order.
                notifyGiftClient("on1931SendGiftRspReceive", msg.result.intValue(), num, msg.freeLeft.longValue(), msg.type.longValue());
            }  else if (entProtocol.getMinType().equals(Suite1931Protocol.Bc1931GiftMessage.giftMessageMinType)) {
                onGiftMessageReceived((Suite1931Protocol.Bc1931GiftMessage) entProtocol);
            } 
        } else if (entProtocol.getMaxType().equals(Suite1931Protocol.MsgMaxType.suiteMaxTypeBase)) {
            if (entProtocol.getMinType().equals(Suite1931Protocol.Rsp1931RenQiRank.rspRenQiRankMinType)) {
                onRenQiRankRsp((Suite1931Protocol.Rsp1931RenQiRank) entProtocol);
            } else if (entProtocol.getMinType().equals(Suite1931Protocol.Bc1931RenQiRank.renQiRankMinType)) {
                onRenQiRankBc((Suite1931Protocol.Bc1931RenQiRank) entProtocol);
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError entError) {
        // Errors are only logged, and only for suite-base messages; no retry or client
        // notification happens here.
        if (entProtocol.getMaxType().equals(Suite1931Protocol.MsgMaxType.suiteMaxTypeBase)) {
            if (!Logger2.isReleaseVersion()) {
                Logger2.info(TAG, "onError entProtocol.getMinType() == " + entProtocol.getMinType());
            }
        }
    }

    @CoreEvent(value = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo mChannelInfo) {
        // A top channel id of 0 means no channel, so only the retry timer is cleared.
        if (mChannelInfo.topSid == 0) {
            resetRetry();
        } else if (CoreManager.getChannelLinkCore().getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
            // Requests the gift config (arming the retry timer) and the rank list together.
            zan();
            requestRenQiRank();
        }
    }

    /**
     * Cancels any pending retry and restarts the count, so the next zan gets its full two retries
     * again.
     */
    protected void resetRetry() {
        mainHandler.removeCallbacks(queryGiftConfigRetryTask);
        retryCount = 0;
    }

    @CoreEvent(value = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo mChannelInfo) {
        // Leaving the channel clears the retry state and skips the requests below.
        if (mChannelInfo.topSid == 0) {
            resetRetry();
            return;
        }
        Logger2.debug("qinbo", "onChannelChanged ChannelInfo " + mChannelInfo.toString());
        if (CoreManager.getChannelLinkCore().getChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
            zan();
            requestRenQiRank();
        }
    }

    @Override
    public void requestRenQiRank() {
        Suite1931Protocol.Req1931RenQiRank req1931RenQiRank = new Suite1931Protocol.Req1931RenQiRank();
        sendEntRequest(req1931RenQiRank);
        if (!Logger2.isReleaseVersion()) {
            Logger2.info(TAG, "zhangji reqRenQiRankList----");
        }
    }

    @Override
    public List<ChannelYY1931RenQiInfo> getRenQiRankList() {
        // Returns the stored broadcast list itself, so callers see later replacements only by
        // calling again.
        return renQiRankList;
    }

    public class HttpQuery {
        /**
         * Only the URL is used; order id, money type, amount and text are not part of the HTTP
         * request.
         */
        private void onMoneyConfirm(String orderId, int moneyType, int money, String notifyText, String url) {
            requestConfirmUrl(url);
        }

        private void requestConfirmUrl(String url) {
            // Empty URLs are ignored. URL_SUFFIX starts with "&", so the URL is expected to carry
            // a query string already, e.g. "…?a=1" becomes "…?a=1&t=7".
            if (!StringUtils2.isEmpty(url)) {
                url += URL_SUFFIX;
                // In the Dev service setting the production pay host is swapped for the test host
                // before the request.
                if (Env.getInstance().getSvcSetting()
                        == BaseEnv.SvcSetting.Dev) {
                    url=url.replace(PAY_HOST,TEST_PAY_HOST);
                }
                Logger2.debug(this, "qinbo, onMoneyConfirm = " + url);
                HttpManager.getInstance().get(url, null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String object) {
                                handleResponse(object);
                            }

                            public void handleResponse(String response) {
                                onConfirmUrlResult(response);
                            }

                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(RequestError error) {
                                Logger2.warn(this, "onMoneyConfirm error! " + error.toString());
                            }

                        });
            }
        }

        /**
         * The HTTP reply is encrypted text: it is decrypted with SECRET_KEY, parsed as JSON into a
         * YBConfirmInfo and sent to gift clients; any failure in these steps is only logged, so
         * clients get nothing.
         */
        private void onConfirmUrlResult(String infoEnc) {
            try {
                Logger2.debug(this, "qinbo, onConfirmUrlResult undecode data = " + infoEnc);
                String data = CryptUtil.decrypt(infoEnc, SECRET_KEY);
                Logger2.debug(this, "qinbo, onConfirmUrlResult data = " + data);
                YBConfirmInfo info = new YBConfirmInfo(new JSONObject(data));
                notifyClients(IGift1931Client.class,
                        "on1931MoneyConfirmReqReceive", info);
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }

        /**
         * Builds "confirm=…&urlType=…&deductSettings=…&urlKey=…" with booleans as "1" or "0", e.g.
         * true, "2", false, "k" gives "confirm=1&urlType=2&deductSettings=0&urlKey=k", then
         * encrypts it and URI-encodes the result; on any exception it returns null.
         */
        private String encryptConfirmData(boolean confirm, String urlType, boolean deductSettings, String urlKey) {
            String data = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                    PARAM_CONFIRM, confirm ? VALUE_ONE : VALUE_ZERO,
                    PARAM_URL_TYPE, urlType,
                    PARAM_DEDUCT_SETTINGS, (deductSettings ? VALUE_ONE : VALUE_ZERO),
                    PARAM_URL_KEY, urlKey);
            Logger2.debug(this, "encryptConfirmData = " + data);
            String result = null;
            try {
                result = CryptUtil.encrypt(data, SECRET_KEY);
                result = Uri.encode(result);
            } catch (Exception e) {
                Logger2.error(this, e);
            }
            return result;
        }

        /**
         * Reads "code" and "info" from the JSON reply into a YBDeductResult; optInt and optString
         * give 0 and an empty string for missing keys, and unparsable text is logged.
         */
        private void onConfirmChoseResult(String response) {
            try {
                JSONObject jobj = new JSONObject(response);
                Logger2.debug(this, "onConfirmChoseResult = " + jobj);
                YBDeductResult result = new YBDeductResult();
                result.code = jobj.optInt(PARAM_CODE);
                result.info = jobj.optString(PARAM_INFO);
            } catch (JSONException e) {
                Logger2.error(this, e);
            }
        }
        private void sendConfirmChoice(YBConfirmInfo confirmInfo) {
            // Nothing is sent unless both the callback address and the URL key are present.
            if (!StringUtils2.isEmpty(confirmInfo.callbackAddr) && !StringUtils2.isEmpty(confirmInfo.urlKey)) {
                YBConfirmChoice choice = confirmInfo.getChoice();
                // With no stored choice, a default YBConfirmChoice (both flags false) is sent.
                if (null == choice) {
                    Logger2.warn(this, "qinbo, Money Confirm Vote is null");
                    choice = new YBConfirmChoice();
                }
                String data = encryptConfirmData(choice.confirm, confirmInfo.urlType, choice.deductSettings, confirmInfo.urlKey);
                if (Env.getInstance().getSvcSetting()
                        == BaseEnv.SvcSetting.Dev) {
                    // This rewrites the callbackAddr field of confirmInfo itself, not a copy, in
                    // the Dev setting.
                    confirmInfo.callbackAddr=confirmInfo.callbackAddr.replace(PAY_HOST,TEST_PAY_HOST);
                }
                // Produces callbackAddr + "?data=" + encrypted data + "&ver=1.2&t=7".
                String url = new StringBuilder(confirmInfo.callbackAddr)
                        .append("?").append(PARAM_DATA).append("=").append(data)
                        .append("&").append(PARAM_VER).append("=").append("1.2")
                        .append(URL_SUFFIX).toString();
                HttpManager.getInstance().get(url, null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String object) {
                                handleResponse(object);
                            }

                            public void handleResponse(String response) {
                                onConfirmChoseResult(response);
                            }

                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(RequestError error) {
                                Logger2.warn(this, "onMoneyConfirm error! " + error.toString());
                            }
                        });
            }
        }
    }

    /**
     * Common form of a confirmation shown to the user: message is the text to display, and choose
     * sends the user's answer back through the path the confirmation came from.
     */
    public abstract class ConfirmInfo {
        public String message;

        public abstract void choose(boolean show, boolean offline);

    }

    public class RedDiamondConfirmInfo extends ConfirmInfo {
        public String orderId;
        public Uint32 uid;
        public byte[] appData;
        public String confirmUrl;

        /**
         * A null request leaves every field null, including orderId, so choose will later not send
         * anything.
         */
        public RedDiamondConfirmInfo(Suite1931Protocol.Req1931MoneyConfirm req) {
            if (null != req) {
                this.orderId = req.orderId;
                this.uid = req.uid;
                this.appData = req.appData;
                this.confirmUrl = req.confirmUrl;
                // An empty notify text is replaced by the data_parse_error string so the prompt
                // always has a message.
                this.message = StringUtils2.isEmpty(req.notifyText) ?
                        AppConfig.getInstance().getAppContext().getString(R.string.data_parse_error) : req.notifyText;
            }
        }

        @Override
        public void choose(boolean show, boolean offline) {
            Suite1931Protocol.Rsp1931MoneyConfirm req1931MoneyConfirm = new Suite1931Protocol.Rsp1931MoneyConfirm();
            req1931MoneyConfirm.orderId = orderId;
            req1931MoneyConfirm.appData = appData;
            req1931MoneyConfirm.uid = uid;
            // Maps the answer to a choice code: show false gives userChoice1, show true with
            // offline gives userChoice3, show true without offline gives userChoice2.
            if (show) {
                req1931MoneyConfirm.userChoice = offline ? Suite1931Protocol.Rsp1931MoneyConfirm.userChoice3 : Suite1931Protocol.Rsp1931MoneyConfirm.userChoice2;
            } else {
                req1931MoneyConfirm.userChoice = Suite1931Protocol.Rsp1931MoneyConfirm.userChoice1;
            }
            req1931MoneyConfirm.srcIp = "";
            sendMoneyConfirmRsp(req1931MoneyConfirm);
        }
    }

    /**
     * Sends the reply only when it has an order id; otherwise it logs a warning and drops it.
     */
    public void sendMoneyConfirmRsp(Suite1931Protocol.Rsp1931MoneyConfirm rsp1931MoneyConfirm) {
        if (null != rsp1931MoneyConfirm.orderId) {
            sendEntRequest(rsp1931MoneyConfirm);
            if (!Logger2.isReleaseVersion()) {
                Logger2.info(TAG, "rsp1931MoneyConfirm,req=" + rsp1931MoneyConfirm.toString());
            }
        } else {
            Logger2.warn(this, "qinbo, illegal orderId : null");
        }
    }

    public class YBConfirmInfo extends ConfirmInfo {
        public boolean success;
        public int code;
        public String callbackAddr;
        public int coinAmount;
        public int commission;
        public String urlKey;
        public String urlType;
        protected YBConfirmChoice choice = new YBConfirmChoice();

        /**
         * optBoolean, optInt and optString give false, 0 or an empty string for missing keys, so
         * only a null object reaches the catch, which sets the parse-error message.
         */
        public YBConfirmInfo(JSONObject jobj) {
            super();
            try {
                success = jobj.optBoolean(PARAM_SUCCESS);
                code = jobj.optInt(PARAM_CODE);
                callbackAddr = jobj.optString(PARAM_CALLBACK_ADDR);
                coinAmount = jobj.optInt(PARAM_COIN_AMOUNT);
                commission = jobj.optInt(PARAM_COMMISSION);
                urlKey = jobj.optString(PARAM_URL_KEY);
                urlType = jobj.optString(PARAM_URL_TYPE);
                // Code 1 shows "displayMessage"; any other code shows "info".
                if (code == 1) {
                    message = jobj.optString(PARAM_DISPLAY_MESSAGE);
                } else {
                    message = jobj.optString(PARAM_INFO);
                }
            } catch (Exception e) {
                message = AppConfig.getInstance().getAppContext().getString(R.string.data_parse_error);
                Logger2.error(this, e);
            }
        }

        @Override
        public void choose(boolean show, boolean offline) {
            // show becomes the confirm flag and offline the deduct-settings flag before HttpQuery
            // encrypts them into the callback request.
            choice.confirm = show;
            choice.deductSettings = offline;
            httpQuery.sendConfirmChoice(this);
        }

        public YBConfirmChoice getChoice() {
            return choice;
        }
    }

    /**
     * The user's answer to a YBConfirmInfo; both flags start false.
     */
    public class YBConfirmChoice {
        public boolean confirm;
        public boolean deductSettings;
    }

    /**
     * Holds the code and info fields read from the reply to a sent confirmation choice.
     */
    public class YBDeductResult {
        public int code;
        public String info;
    }

}
