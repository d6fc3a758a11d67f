/*
 * Fetches an encrypted ad configuration, indexes it by position key and sends exposure reports to
 * each entry's third-party URL. Callers and the media and channel events all enter through
 * reportTo3rd, which queues reports in pendingReports and triggers requestAdConfig while the
 * config map is empty. The HTTP success listener passes the body to parseAdConfig, which decrypts
 * it on the async executor, rebuilds adConfigMap and then flushes the queue through
 * reportTo3rdWebSite. requestState, reportState, the canUpdateConfig flag and each entry's
 * isReport flag are shared by these paths.
 */
package com.garvato.core.adposmonitor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.CryptoUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.adposmintor.AdConfigInfo;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.logupload.ILogUploadClient;
import com.garvato.core.logupload.ILogUploadCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.MediaVideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosMonitorImp extends AbstractBaseCore implements IAdPosMonitorCore {

    private final static String TAG = "AdPosMonitorImp";
    private static AdPosMonitorImp sInstance = null;

    public static final int REQUEST_TIMEOUT_MS = 2000;
    public static final String IF_NONE_MATCH_HEADER = "If-None-Match";
    public static final String IMEI_PLACEHOLDER = "${IMEI}";
    public static final String OPEN_UDID_PLACEHOLDER = "${openUDID}";
    public static final String DEVICE_ID_PLACEHOLDER = "${deviceId}";
    public static final String REPORT_ITEM_KEY = "advertisereport";
    public static final String SWITCH_ON = "1";
    /**
     * Key and IV that parseAdConfig passes to CryptoUtils.decrypt.
     */
    public static String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
    public static String DECRYPT_IV = "YOUR_DECRYPT_IV";
    public static String RESULT_KEY = "result";
    public static String DATA_KEY = "data";

    /**
     * Checked with <= before each put, so the queue can reach 21 entries.
     */
    private static int MAX_PENDING_REPORTS = 20;
    /**
     * Compared with <= against repeatTimes, which goes up after each retry, so reportTo3rd can
     * start up to four config requests (at counts 0, 1, 2 and 3).
     */
    public static int MAX_REPEAT_TIMES = 3;

    /**
     * reportState stays UNKNOWN until updateReportState first runs; after that it is only ENABLED
     * or DISABLED.
     */
    public static int REPORT_STATE_UNKNOWN = 0;
    public static int REPORT_STATE_ENABLED = 1;
    public static int REPORT_STATE_DISABLED = 2;

    /**
     * Set false while parseAdConfig or clearReportData works on adConfigMap; whichever of them
     * finds it false skips its work.
     */
    public AtomicBoolean canUpdateConfig = new AtomicBoolean(true);
    /**
     * Keyed by adPosition + "_" + positionExt, e.g. "ChannelNaming_100_200" for adPosition
     * "ChannelNaming" and positionExt "100_200".
     */
    private Map<String, AdConfigInfo> adConfigMap = new HashMap<>();
    /**
     * Reports waiting for a config, keyed in the same actionName_pos form as adConfigMap, with the
     * isInterval flag as value.
     */
    private ConcurrentHashMap<String, Boolean> pendingReports = new ConcurrentHashMap<>();
    int repeatTimes = 0;
    private int reportState = REPORT_STATE_UNKNOWN;
    private int requestState; //0 ==> none or failed, 1 ==> config loaded, 2 ==> requesting
    public String cachedImei;

    /**
     * When sInstance is unset it calls CoreManager.getCore for this interface first, then returns
     * whatever the constructor last stored.
     */
    public static AdPosMonitorImp getInstance() {
        if (sInstance == null) {
            CoreManager.getCore(IAdPosMonitorCore.class);
        }
        return sInstance;
    }

    public AdPosMonitorImp() {
        // Each construction overwrites sInstance, so getInstance returns the most recently built
        // instance.
        sInstance = this;
        CoreManager.addClient(this);
    }

    /**
     * Parsing runs on the async executor with zero delay. Decrypt, JSON or result-code failures
     * return early and reset requestState to 0 so the config can be requested again.
     */
    public void parseAdConfig(final String responseStr) {
        AsyncTaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils2.isEmpty(responseStr)) {
                    Logger2.i("dataParser", "respondStr is null");
                    requestState = 0;
                } else {
                    try {
                        String jsonStr = null;
                        try {
                            // A decrypt error is logged and leaves jsonStr null, so it ends in the
                            // empty check just below.
                            jsonStr = CryptoUtils.decrypt(responseStr, DECRYPT_KEY, DECRYPT_IV);
                        } catch (Throwable t) {
                            Logger2.e(TAG, t);
                        }

                        if (StringUtils2.isEmpty(jsonStr)) {
                            Logger2.i("dataParser", "jsonStr is null");
                            requestState = 0;
                            return;
                        }
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(jsonStr).getAsJsonObject();
                        // A missing result field throws here and lands in the outer catch.
                        final int code = json.get(RESULT_KEY).getAsInt();
                        if (code != 0) {
                            Logger2.w(TAG, "parser code=" + code);
                            requestState = 0;
                            return;
                        }
                        List<AdConfigInfo> adConfigs = JsonUtils.parseList(json.getAsJsonArray(DATA_KEY), AdConfigInfo.class);


                        // The map is rebuilt only while clearReportData is not holding the flag;
                        // otherwise this parsed list is dropped and requestState keeps its current
                        // value.
                        if (canUpdateConfig.get()) {
                            canUpdateConfig.set(false);
                            adConfigMap.clear();
                            for (AdConfigInfo info : adConfigs) {
                                // An entry lacking either key half could never match a lookup, so
                                // it is not stored.
                                if (!StringUtils2.isEmpty(info.adPosition)
                                        && !StringUtils2.isEmpty(info.positionExt)) {
                                    adConfigMap.put(info.adPosition + "_" + info.positionExt, info);
                                }
                            }
                            // Once this is 1, a later reportTo3rd that still finds the map empty
                            // (say every entry lacked a key half) neither queues nor requests
                            // again.
                            requestState = 1;
                            canUpdateConfig.set(true);

                            reportPendingItems();
                        }
                        Logger2.i("dataParser", "adConfigs.size=" + adConfigs.size() + ",map=" + adConfigMap.size());


                    } catch (Throwable t) {
                        Logger2.e("dataParser", "--Throwable=" + t);
                        // Only an in-flight request state is reset, so a config already marked
                        // loaded stays loaded.
                        if (requestState == 2) {
                            requestState = 0;
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * Signs platform, app key and the current millisecond time with buildSign, md5-hashes the
     * result and puts all four into the path, e.g. AD_CONFIG_URL/android/3/1000/<md5> for time
     * 1000.
     */
    public void requestAdConfig() {
        long time = System.currentTimeMillis();
        String platform = "android";
        String appKey = "3";
        String md5_key = "YOUR_SIGN_KEY";
        String signTmp = buildSign(platform, appKey, String.valueOf(time), md5_key);
        String sign = HashUtil.md5(signTmp);
        String url = UriProvider.AD_CONFIG_URL + "/" +
                platform + "/" +
                appKey + "/" +
                String.valueOf(time) + "/" +
                sign;
        if (!Logger2.isRelease()) {
            Logger2.d(this, "AdPosMonitorImp url " + url);
        }

        // Set before sending, so reportTo3rd, which requests only in state 0, does not start a
        // second request while this one is pending.
        requestState = 2;

        HttpManager.getInstance().request(url, null, configSuccessListener, configErrorListener);
    }

    @CoreEvent(value = ILogUploadClient.class)
    public void onRequestOtherInfoNotify(JSONObject jsonObject) {
        // Switch settings pushed through the log upload client update the report state.
        updateReportState(jsonObject);
    }

    /**
     * Starts from ENABLED, so a null object, a missing data array (org.json's getJSONArray throws,
     * caught below) or no matching item leaves reporting on. Only an advertisereport item whose
     * switchs value is not "1" turns it off, and when several items match the last one wins.
     */
    private void updateReportState(JSONObject jsonObject) {
        reportState = REPORT_STATE_ENABLED;

        if (jsonObject != null) {
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String itemKey = item.getString("itemKey");
                        if (itemKey.equals(REPORT_ITEM_KEY)) {
                            if (item.getString("switchs").equals(SWITCH_ON)) {
                                reportState = REPORT_STATE_ENABLED;
                            } else {
                                reportState = REPORT_STATE_DISABLED;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Logger2.e(this, "[reportTo3rd] get mReportState error =" + t);
            }
        }
    }

    @Override
    public void reportTo3rd(String actionName, String pos, boolean isInterval) {
        // A disabled switch drops the report without queuing it.
        if (reportState == REPORT_STATE_DISABLED) {
            return;
        }

        // The first call pulls the switch settings from the log upload core; reportState is never
        // UNKNOWN afterwards. A DISABLED result takes effect from the next call, since the
        // disabled check has already passed.
        if (reportState == REPORT_STATE_UNKNOWN) {
            updateReportState(CoreManager.getCore(ILogUploadCore.class).getUploadInfoJson());
        }

        if (StringUtils2.isEmpty(pos)) {
            Logger2.i(this, "adpost is null");
            return;
        }

        // While no config is loaded nothing is sent from here; the report may be queued and may
        // trigger a config request.
        if (StringUtils2.isEmpty(adConfigMap)) {

            //如果adconfig正在更新，则上报放在更新结束后执行；如果getadconfig立刻返回了，
            // 超出pendingreport的最大size立刻返回，无需添加到待上报列表中
            if (requestState != 1 && pendingReports.size() <= MAX_PENDING_REPORTS) {
                pendingReports.put(actionName + "_" + pos, isInterval);
            }

            //在已经请求过adconfig的情况下，不需要重复请求。在未请求成功的情况下，按MAX_REPEAT_TIMES限制重复请求次数
            if (requestState == 0 && repeatTimes <= MAX_REPEAT_TIMES) {
                Logger2.w(this, "reportTo3rd isHttpRequestOk = 0! mRepeatTimes=" + repeatTimes);
                requestAdConfig();
                repeatTimes++;
            }
            return;
        }

        // actionName is matched against adPosition and pos against positionExt; a key with no
        // config entry is ignored.
        String adKey = actionName + "_" + pos;
        if (adConfigMap.containsKey(adKey)) {
            AdConfigInfo info = adConfigMap.get(adKey);
            reportTo3rdWebSite(info, adKey, isInterval);
        }
    }

    /**
     * Runs after a successful parse. The queue is cleared only when the map has entries, and any
     * queued key without a matching entry is then dropped rather than kept.
     */
    private void reportPendingItems() {
        if (pendingReports.size() > 0) {
            if (adConfigMap.size() > 0) {
                for (Map.Entry<String, Boolean> entry : pendingReports.entrySet()) {
                    String adKey = entry.getKey();
                    boolean isInterval = entry.getValue();
                    if (adConfigMap.containsKey(adKey)) {
                        AdConfigInfo info = adConfigMap.get(adKey);
                        reportTo3rdWebSite(info, adKey, isInterval);
                    }
                }
                pendingReports.clear();
            }
        }
    }

    /**
     * Resets isReport on each entry whose key part after the first underscore equals positionExt,
     * so interval reports there can fire again. Key "ChannelNaming_100_200" split with limit 2
     * gives "100_200". If parseAdConfig holds the flag, nothing is reset.
     */
    public void clearReportData(String positionExt) {
        if (canUpdateConfig.get()) {
            canUpdateConfig.set(false);
            if (adConfigMap.size() > 0) {
                try {
                    for (Map.Entry<String, AdConfigInfo> entry : adConfigMap.entrySet()) {
                        String key = entry.getKey();
                        String[] sKey = key.split("_", 2);
                        AdConfigInfo info = entry.getValue();
                        if (sKey[1].equals(positionExt)) {
                            info.isReport = false;
                        }
                    }
                } catch (Throwable t) {
                    Logger2.i(this, "clearReportData t=" + t);
                }
            }
            canUpdateConfig.set(true);
        }

    }

    /**
     * True only after a parse has set requestState to 1.
     */
    public boolean isAdConfigReady() {
        return requestState == 1;
    }

    ResponseListener<String> reportSuccessListener = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Logger2.i("mRespSuccess", "report-result success !");
        }
    };

    ErrorListener reportErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            Logger2.i("mRespError", "report-result error=" + error);
        }
    };

    /**
     * Listener pair for the event request sent to AD_REPORT_URL; like the pair above, it only
     * logs.
     */
    ResponseListener<String> hiidoSuccessListener = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Logger2.i("mRespHiidoSuccess", "report-result success !");
        }
    };
    ErrorListener hiidoErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            Logger2.i("mRespHiidoError", "report-result error !");
        }
    };
    /**
     * An empty body resets requestState to 0 so reportTo3rd can retry. Otherwise parsing runs on
     * the executor, so this catch covers only scheduling and not parse errors.
     */
    ResponseListener<String> configSuccessListener = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            if (StringUtils2.isEmpty(response)) {
                Logger2.e(this, "successListener result.content is empty or result.mResult is not Success!");
                requestState = 0;
            } else {
                if (!Logger2.isRelease()) {
                    Logger2.d(this, "successListener response = " + response.length());
                }
                try {
                    parseAdConfig(response);
                } catch (Exception e) {
                    Logger2.error(this, "successListener error, e = ", e);
                }
            }
        }
    };

    /**
     * Any HTTP failure returns requestState to 0, which lets reportTo3rd retry within
     * MAX_REPEAT_TIMES.
     */
    ErrorListener configErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            requestState = 0;
            if (!Logger2.isRelease()) {
                Logger2.d(this, "mResponseErrorListener error, e = " + error);
            }
        }
    };

    private void reportTo3rdWebSite(AdConfigInfo info, String adKey, boolean isInterval) {
        if (info != null) {
            if (!isInterval || !info.isReport) {
                //如果不是间隔时间不管是否上报过都要上报。
                // 如果是间隔时间则必须是没有上报过得
                long currentTime = System.currentTimeMillis();
                // Both bounds are inclusive and compared with System.currentTimeMillis, so the
                // config times are read as epoch milliseconds.
                if (currentTime >= info.reportStartTime
                        && currentTime <= info.reportEndTime) {
                    if (StringUtils2.isEmpty(info.reportUrl)) {
                        Logger2.i(this, "reportTo3rdWebSite reportUrl is null!");
                    } else {
                        // Placeholders are replaced inside info.reportUrl itself, so later reports
                        // reuse the rewritten URL. Only one of the IMEI and deviceId placeholders
                        // is filled, IMEI first, both with the md5 from getImei; the openUDID
                        // placeholder is replaced with an empty string.
                        if (info.reportUrl.contains(IMEI_PLACEHOLDER)) {
                            info.reportUrl = info.reportUrl.replace(IMEI_PLACEHOLDER, getImei());
                        } else if (info.reportUrl.contains(DEVICE_ID_PLACEHOLDER)) {
                            info.reportUrl = info.reportUrl.replace(DEVICE_ID_PLACEHOLDER, getImei());
                        }
                        if (info.reportUrl.contains(OPEN_UDID_PLACEHOLDER)) {
                            info.reportUrl = info.reportUrl.replace(OPEN_UDID_PLACEHOLDER, "");
                        }

                        // Fixed event fields plus device, time, user and the entry's position
                        // fields go to AD_REPORT_URL, next to the GET on the third-party URL.
                        RequestConfig params = new RequestConfig();
                        params.put("act", "webevent");
                        params.put("eventid", "10009953");
                        params.put("value", "1");
                        params.put("eventype", "1");
                        params.put("sys", "2");
                        params.put("act_type", "ad_view");
                        params.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getContext()));
                        params.put("mac", DeviceUtils.getMac(AppConfig.getInstance().getContext()));
                        params.put("time", String.valueOf(System.currentTimeMillis()));
                        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
                        params.put("bak1", info.adPosition);
                        params.put("bak3", info.positionExt);
                        params.put("bak2", info.adId);
                        HttpManager.getInstance().request(UriProvider.AD_REPORT_URL, params, hiidoSuccessListener, hiidoErrorListener);
                        HttpManager.getInstance().request(info.reportUrl, null, reportSuccessListener, reportErrorListener);
                        // Marked as reported as soon as both requests are issued, before either
                        // answers, so a failed request still blocks later interval reports until
                        // clearReportData resets the flag.
                        info.isReport = true;
                        Logger2.i(this, "reportTo3rdWebSite size=" + adConfigMap.size() + ",adpos=" + adKey + ",url=" + info.reportUrl);
                    }
                } else {
                    Logger2.i(this, "reportTo3rdWebSite time out!");
                }
            } else {
                Logger2.i(this, "reportTo3rdWebSite already report pos=" + adKey);
            }

        }
    }

    /**
     * Caches the md5 of the IMEI. An unreadable IMEI caches the empty string, which the isEmpty
     * check treats as not cached, so the IMEI is read again on the next call.
     */
    private String getImei() {
        String ret = "";
        if (StringUtils2.isEmpty(cachedImei)) {
            final String imei = DeviceUtils.getImei(AppConfig.getInstance().getContext());
            if (!StringUtils2.isEmpty(imei)) {
                Logger2.i(this, "imei.len=" + imei.length());
                ret = HashUtil.md5(imei);
            }
            cachedImei = ret;
        }
        return cachedImei;
    }


    /**
     * Joins the parts in a fixed order: key, platform, "appKey", appKey, "platform", time,
     * "timestamp", key. For key K, platform "android", appKey "3" and time "1000" this gives
     * "KandroidappKey3platform1000timestampK".
     */
    public String buildSign(String platform, String appKey, String time, String md5) {
        StringBuilder sb = new StringBuilder();
        sb.append(md5);
        sb.append(platform);
        sb.append("appKey");
        sb.append(appKey);
        sb.append("platform");
        sb.append(time);
        sb.append("timestamp");
        sb.append(md5);
        return sb.toString();
    }

    @CoreEvent(value = IMediaClient.class)
    public void onMediaVideoStart(MediaVideoInfo info, List<MediaVideoInfo> mediaVideoInfoList) {
        if (info != null) {
            long topSid = ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid;
            long subSid = ICoreManagerBase.getChannelLinkCore().getChannelInfo().subSid;
            Logger2.i(this, "onMediaVideoStart ChannelNaming report " +
                    "topSid=" + topSid + ",subSid=" + subSid);
            reportTo3rd("ChannelNaming", topSid + "_" + subSid, false);
        }
    }

    @CoreEvent(value = IChannelLinkClient.class)
    public void onJoinChannelSuccess(final ChannelInfo mCurrentChannelInfo) {
        if (mCurrentChannelInfo != null) {
            reportTo3rd("Channel", ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid +
                    "_" + ICoreManagerBase.getChannelLinkCore().getChannelInfo().subSid, false);
        }
    }
}
