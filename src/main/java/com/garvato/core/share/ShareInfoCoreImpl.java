/*
 * Keeps share-text configuration, per-content language defaults and a server-synchronised clock
 * for sharing. The constructor registers the timestamp protocol and this object as a client, then
 * starts two HTTP fetches. Each successful response is parsed and written to a file in the app's
 * files directory on a background task. Each failed request falls back to parsing the last saved
 * copy. Share texts sit in eight ShareDetailInfo fields that getShareText selects by content type
 * and mine/theirs position, and language defaults sit in a map keyed by ShareKey. The current
 * timestamp is the last server value plus the client seconds elapsed since it arrived.
 */
package com.garvato.core.share;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.ui.basicfunction.ShareUtil;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.share.model.ShareDetailInfo;
import com.garvato.core.share.model.ShareKey;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareInfoCoreImpl extends AbstractBaseCore implements IShareInfoCore {
    public static final String LOG_TAG = "Share_Info_Core_Impl";
    public static final String PLATFORM_ID_KEY = "platformId";
    /** SharedPreferences key值 */
    private static final String PREF_SHARE_JSON_KEY = "share_json_info";

    /**
     * Cleared whenever a fresh language response is saved; loadLanguageFromFile never reads it.
     */
    private static final String PREF_LANGUAGE_KEY = "key_share_language_info";
    /**
     * Each file-name constant is also the lock for reads and writes of that file, so a save and a
     * load of the same file never overlap.
     */
    private static final String SHARE_LANGUAGE_FILE = "mysharelanguage.txt";
    private static final String SHARE_INFO_FILE = "myshareinfo.txt";

    private String shareInfoUrl = UriProvider.SHARE_INFO_URL;
    private String shareLanguageUrl = UriProvider.SHARE_LANGUAGE_URL;

    private ShareDetailInfo liveMine;
    private ShareDetailInfo liveTheirs;
    private ShareDetailInfo shenquMine;
    private ShareDetailInfo shenquTheirs;
    private ShareDetailInfo duanpaiMine;
    private ShareDetailInfo duanpaiTheirs;
    private ShareDetailInfo previewTheirs;
    private ShareDetailInfo topicTheirs;


    /** 语言配置 */
    private Map<ShareKey, ShareLanguageDefaultInfo> languageDefaults = new HashMap<>();

    /** 服务器同步时戳相关 */
    private long serverTimestamp = 0; // 精确到秒
    /**
     * Client clock in seconds at the moment serverTimestamp arrived; the two together give the
     * offset used by getFormatCurrentTimestmap.
     */
    private long clientTimestamp = 0;

    public ShareInfoCoreImpl() {
        // Registered before requestServerTimestamp can send a request; both HTTP fetches below
        // start here and finish asynchronously.
        MobTimestampProtocol.registerProtocols();
        CoreManager.addClient(this);
        requestShareInfo();
        requestShareLanguage();
    }

    /**
     * On success the response is parsed and cached, and on any request error the cached copy is
     * parsed instead, so share texts are available after one successful fetch even when later
     * fetches fail.
     */
    public void requestShareInfo() {
        HttpManager.getInstance().get(shareInfoUrl, null, new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                onShareInfoResponse(response);
            }

            public void onShareInfoResponse(final String response) {
                if (StringUtils2.isEmpty(response)) {
                    Logger2.e(LOG_TAG, "response is empty or is not Success!");
                } else {
                    AsyncTaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // If this throws on malformed JSON, the preference removal and the
                            // save below are skipped, so a bad response never replaces the cached
                            // copy.
                            parseShareInfo(response);

                            // Once a file copy is written, the preferences copy is no longer
                            // needed; loadShareInfoFromFile only reads it when the file is empty
                            // or missing.
                            if (PreferenceManager2.getInstance().contains(PREF_SHARE_JSON_KEY)) {
                                PreferenceManager2.getInstance().remove(PREF_SHARE_JSON_KEY);
                            }
                            saveShareInfoToFile(response);
                        }
                    }, 0L);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result leaves the current share fields as they are.
                        String classDefinitions = loadShareInfoFromFile();
                        if (StringUtils2.isEmpty(classDefinitions)) {
                            Logger2.i(LOG_TAG, "response is null");
                        } else {
                            parseShareInfo(classDefinitions);
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * Expects a root object whose live, shenqu and duanpai sections hold mine and theirs entries,
     * and whose preview and topic sections hold theirs only. A missing section makes
     * getAsJsonObject return null and the chained get throw, leaving fields assigned before that
     * point updated and the rest unchanged.
     */
    private void parseShareInfo(String response) {
        JsonObject rootNode = new JsonParser().parse(response).getAsJsonObject();

        liveMine = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("live").get("mine"), ShareDetailInfo.class);
        liveTheirs = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("live").get("theirs"), ShareDetailInfo.class);


        shenquMine = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("shenqu").get("mine"), ShareDetailInfo.class);
        shenquTheirs = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("shenqu").get("theirs"), ShareDetailInfo.class);


        duanpaiMine = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("duanpai").get("mine"), ShareDetailInfo.class);
        duanpaiTheirs = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("duanpai").get("theirs"), ShareDetailInfo.class);


        previewTheirs = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("preview").get("theirs"), ShareDetailInfo.class);


        topicTheirs = JsonUtils.fromJsonNode(
            rootNode.getAsJsonObject("topic").get("theirs"), ShareDetailInfo.class);
    }


    /**
     * type picks the content (0 live, 1 shenqu, 2 duanpai, 3 preview, 4 topic); position 0 picks
     * the mine entry and any other position picks theirs, while types 3 and 4 ignore position.
     * kind then picks a field: 0 a random share word, 1 weibo topic, 2 title format, 3 default
     * title, 4 description format, 5 default description, 6 initial description. Example: type 1,
     * position 2, kind 3 returns shenquTheirs.defaultTitle. An unknown type, an unparsed entry or
     * an unknown kind gives null.
     */
    @Override
    public String getShareText(int type, int position, int kind) {
        ShareDetailInfo temp = null;
        switch (type) {
        case 0:
            if (position == 0) {
                temp = liveMine;
            } else {
                temp = liveTheirs;
            }
            break;
        case 1:
            if (position == 0) {
                temp = shenquMine;
            } else {
                temp = shenquTheirs;
            }
            break;
        case 2:
            if (position == 0) {
                temp = duanpaiMine;
            } else {
                temp = duanpaiTheirs;
            }
            break;
        case 3:
            temp = previewTheirs;
            break;
        case 4:
            temp = topicTheirs;
            break;
        default:
            break;
        }
        if (temp == null) {
            return null;
        }
        switch (kind) {
        case 0:
            return pickRandomWord(temp.shareWords);
        case 1:
            return temp.weiboTopic;
        case 2:
            return temp.titleFormat;
        case 3:
            return temp.defaultTitle;
        case 4:
            return temp.descFormat;
        case 5:
            return temp.defaultDesc;
        case 6:
            return temp.initDesc;
        default:
            Logger2.i(LOG_TAG, "type:" + type + "position:" + position + "kind:" + kind + "temp:" + temp);
            return null;
        }
    }


    /**
     * Delegates entirely to ShareInfoModle; none of this object's parsed fields or timestamps are
     * used.
     */
    @Override
    public ShareInfo getShareInfo(int whoShareIndex, int contentType, String desc, final String gameId) {
        return ShareInfoModle.getInstance().buildShareInfo(whoShareIndex, contentType, desc, gameId);
    }


    private String pickRandomWord(String[] words) {
        if (words == null || words.length == 0) {
            return null;
        }
        // Math.random() lies in [0, 1), so the index spans 0 to length - 1; for example, length 3
        // and random 0.7 give index 2.
        int randIndex = (int)(Math.random() * words.length);
        return words[randIndex];
    }

    /**
     * 向手机存储系统写入分享配置信息
     */
    private static void saveShareInfoToFile(String strShareData) {
        // A null payload is written as an empty file, which loadShareInfoFromFile treats like a
        // missing one.
        if (strShareData == null) {
            strShareData = "";
        }

        synchronized (SHARE_INFO_FILE) {
            // Bytes are written with the platform default charset and read back with the same
            // default in loadShareInfoFromFile.
            FileUtils.writeBytes(AppConfig.getInstance().getContext().getFilesDir().getPath(), SHARE_INFO_FILE, strShareData.getBytes());
        }
    }

    /**
     * 从手机存储系统中读取分享配置信息
     *
     */
    public static String loadShareInfoFromFile() {
        byte[] data;
        File appDateDir = new File(AppConfig.getInstance().getContext().getFilesDir().getPath(), SHARE_INFO_FILE);
        synchronized (SHARE_INFO_FILE) {
            data = FileUtils.readBytes(appDateDir);
        }

        // An empty or unreadable file falls back to the preferences entry, then to the empty
        // string, which callers treat as nothing cached.
        if (data != null && data.length > 0) {
            return new String(data);
        } else {
            if (PreferenceManager2.getInstance().contains(PREF_SHARE_JSON_KEY)) {
                return PreferenceManager2.getInstance().getString(PREF_SHARE_JSON_KEY);
            } else {
                return "";
            }
        }
    }


    /**
     * Sends the common request parameters plus a platform id of 1 for the app id checked below and
     * 0 for any other app.
     */
    private void requestShareLanguage() {
        RequestParams requestParams = CommonParamUtil.buildCommonParams();
        if ("yym35and".equals(HostStore.INSTANCE.getState().getAppId())) {
            requestParams.put(PLATFORM_ID_KEY, "1");
        } else {
            requestParams.put(PLATFORM_ID_KEY, "0");
        }

        HttpManager.getInstance().get(shareLanguageUrl, requestParams, new ResponseListener<String>() {

            @Override
            public void onResponse(final String response) {
                onLanguageResponse(response);
            }

            public void onLanguageResponse(final String response) {
                if (StringUtils2.isEmpty(response)) {
                    Logger2.e(LOG_TAG, "response is null");
                } else {
                    AsyncTaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            parseLanguageInfo(response);
                            // parseLanguageInfo catches its own exceptions, so unlike the
                            // share-info path the save below still runs for a malformed response.
                            if (PreferenceManager2.getInstance().contains(PREF_LANGUAGE_KEY)) {
                                PreferenceManager2.getInstance().remove(PREF_LANGUAGE_KEY);
                            }
                            saveLanguageToFile(response);
                        }
                    }, 0L);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This error path reads back the cached language file.
                        String classDefinitions = loadLanguageFromFile();
                        if (StringUtils2.isEmpty(classDefinitions)) {
                            Logger2.i(LOG_TAG, "response is null");
                        } else {
                            parseLanguageInfo(classDefinitions);
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * Rebuilds languageDefaults only when the JSON has code 0 and a data array; otherwise the
     * previous map stays. Items that are not objects or fail to convert are skipped. A later item
     * with the same content type, sub type and share type replaces an earlier one. An exception
     * after the clear leaves only the items added so far.
     */
    private void parseLanguageInfo(String response) {
        if (StringUtils3.isEmpty(response)) {
            Logger2.i(LOG_TAG, "parserJson response is null");
            return;
        }

        try {
            JSONObject jRoot = new JSONObject(response);
            // optInt returns 0 when code is absent, so a response without a code is accepted.
            int code = jRoot.optInt("code");
            if (code != 0) {
                Logger2.i(LOG_TAG, "parserJson code = " + code);
                return;
            }

            JSONArray data = jRoot.optJSONArray("data");
            if (data == null) {
                Logger2.i(LOG_TAG, "parserJson data = " + data);
                return;
            }

            languageDefaults.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    ShareLanguageDefaultInfo info = JsonUtils.fromJson(item.toString(), ShareLanguageDefaultInfo.class);
                    if (info != null) {
                        ShareKey shareKey = new ShareKey(info.contentType, info.contentTypeSub, info.shareType);
                        languageDefaults.put(shareKey, info);
                    }
                }
            }

            if (!Logger2.isReleaseVersion()) {
                Logger2.d(LOG_TAG, "parserJson - " + languageDefaults);
            }
        } catch (Exception e) {
            Logger2.e(LOG_TAG, "parserJson exception = " + e);
        }
    }

    private static void saveLanguageToFile(String strShareData) {
        // An empty payload still overwrites the file, and an empty file reads back as the empty
        // string.
        if (StringUtils3.isEmpty(strShareData)) {
            Logger2.i(LOG_TAG, "strShareData is null");
            strShareData = "";
        }

        synchronized (SHARE_LANGUAGE_FILE) {
            FileUtils.writeBytes(AppConfig.getInstance().getContext().getFilesDir().getPath(), SHARE_LANGUAGE_FILE, strShareData.getBytes());

            if (!Logger2.isReleaseVersion()) {
                Logger2.d(LOG_TAG, "writeBytes strShareData = " + strShareData);
            }
        }
    }

    private static String loadLanguageFromFile() {
        byte[] data;
        File languageFile = new File(AppConfig.getInstance().getContext().getFilesDir().getPath(), SHARE_LANGUAGE_FILE);
        synchronized (SHARE_LANGUAGE_FILE) {
            data = FileUtils.readBytes(languageFile);
        }
        // Unlike loadShareInfoFromFile, there is no preferences fallback here.
        return (data != null && data.length > 0) ? new String(data) : "";
    }

    /**
     * Returns null when no entry matches or nothing has been parsed yet; lookup with a freshly
     * built key relies on ShareKey's equals and hashCode comparing the three values.
     */
    @Override
    public ShareLanguageDefaultInfo getLanguageDefault(int contentType, int contentTypeSub, int shareType) {
        if (languageDefaults != null && languageDefaults.size() > 0) {
            ShareKey shareKey = new ShareKey(contentType, contentTypeSub, shareType);
            if (languageDefaults.containsKey(shareKey)) {
                return languageDefaults.get(shareKey);
            }
        }

        return null;
    }

    /**
     * Example: a server value of 1000 received when the client read 5000, with the client now at
     * 5030, gives 1000 + (5030 - 5000) = 1030. Before any response arrives, the client's own
     * seconds are returned and a warning is logged.
     */
    private long getFormatCurrentTimestmap() {
        long ts = 0;
        if (serverTimestamp > 0) {
            ts = serverTimestamp + (System.currentTimeMillis() / 1000 - clientTimestamp);
        } else {
            ts = System.currentTimeMillis() / 1000;
            Logger2.w(LOG_TAG, "[getTimestamp] mServerTimestmap is not obtain!!!  currentTimestmap=" + ts);
        }
        return ts;
    }

    /**
     * The answer arrives asynchronously through onReceive, so getTimestamp keeps using the
     * previous pair of values until then.
     */
    @Override
    public void requestServerTimestamp() {
        if (serverTimestamp > 0) {
            // Once synced, re-requests only when ShareUtil.needRefresh reports the last sync as
            // stale. Before the first sync, every call sends a request.
            if (ShareUtil.needRefresh(clientTimestamp, System.currentTimeMillis() / 1000)) {
                Logger2.i(LOG_TAG, "[ServerTimestamp] reqMobTimestamp ts=" + (System.currentTimeMillis() / 1000));
                sendEntRequest(new MobTimestampProtocol.MobTimestampReq());
            }
        } else {
            Logger2.i(LOG_TAG, "[ServerTimestamp] reqMobTimestamp ts=" + (System.currentTimeMillis() / 1000));
            sendEntRequest(new MobTimestampProtocol.MobTimestampReq());
        }
    }

    @Override
    public long getTimestamp() {
        return getFormatCurrentTimestmap();
    }

    /**
     * Receives every IEntProtocol passed through the IEntClient event; only messages whose max and
     * min types both match the timestamp response are cast, and all others are ignored.
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol responseProtocol) {
        if (responseProtocol.getMaxType().equals(MobTimestampProtocol.MsgMaxType.maxType) &&
                responseProtocol.getMinType().equals(MobTimestampProtocol.MsgMinType.responseMinType)) {
            MobTimestampProtocol.MobTimestampResp resp = (MobTimestampProtocol.MobTimestampResp)responseProtocol;
            // Client seconds are taken at receipt, so elapsed time counts from when the server
            // value arrived, not from when it was requested.
            clientTimestamp = System.currentTimeMillis() / 1000;
            serverTimestamp = resp.timestamp.longValue();
            Logger2.i(LOG_TAG, "[ServerTimestamp] receive ts=" + serverTimestamp + ",currentTimestmap=" + clientTimestamp);
        }
    }

    /**
     * Shows the share URL, the eight share entries and both timestamps; language defaults are left
     * out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShareInfoCoreImpl{");
        sb.append("shareInfoUrl='").append(shareInfoUrl).append('\'');
        sb.append(", LiveMine=").append(liveMine);
        sb.append(", LiveThier=").append(liveTheirs);
        sb.append(", ShenquMine=").append(shenquMine);
        sb.append(", ShenquThier=").append(shenquTheirs);
        sb.append(", DuanpaiMine=").append(duanpaiMine);
        sb.append(", DuanpaiThier=").append(duanpaiTheirs);
        sb.append(", PreviewThier=").append(previewTheirs);
        sb.append(", TopicThier=").append(topicTheirs);
        sb.append(", mServerTimestmap=").append(serverTimestamp);
        sb.append(", mClientTimestmap=").append(clientTimestamp);
        sb.append('}');
        return sb.toString();
    }
}
