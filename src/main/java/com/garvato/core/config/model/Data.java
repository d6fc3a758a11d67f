/*
 * Parses the basic config map into public fields: performance switches, tiny-video switches, the
 * unicom_wspx block, tab and network strings, and a list of ids. load is the single entry point:
 * it sets the loaded flag, then hands individual raw values to the private parsers. Each parser
 * decodes JSON and writes only the fields it owns. Fields start at their declared defaults, and a
 * parser that fails or finds no input leaves them as they were, so values from an earlier load can
 * survive a later one. toString summarizes a subset of the fields for the log written at the end
 * of load.
 */
package com.garvato.core.config.model;

import android.text.TextUtils;

import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.config.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Config.Data {
    private static final String TAG = "AppBasicsConfig";

    /**
     * Volatile so that a reader on another thread sees the write. load sets it before any parsing,
     * so true does not mean the fields are already filled.
     */
    public volatile boolean loaded;

    /**
     * Each boolean switch parsed from JSON becomes true only when its integer is exactly 1.
     */
    public boolean totalSwitch = false;
    public boolean autoRecycle = true;
    public boolean anrCollect = true;
    public boolean anrAllStack = true;
    public boolean originSwitch = false;
    public boolean recycleImageOn = true;
    public boolean bigImageRecycle = true;
    public int bigImageRecycleSize = 5;
    public boolean homepagePreload = true;
    public int homepagePreloadIndex = -1;
    public int qosSwitch = 0;
    public int logLevel = 0;
    public String https;
    public String dns;
    public String tabLocation;
    public String mediaRecorderSettings;
    public boolean unicomSwitch;
    public int wwanLongtimeMinute;
    public String openButtonTitle;
    public boolean alertFree;
    public String tipsUseWwanFirst;
    public String tipsUseWwanLongtime;
    //小视频：
    public int tinyVideoSwitch = 0;
    /**
     * Filled from the switch inside tinyVideoSwitch, while the tinyVideoSwitch field itself is
     * filled from MagicCenterTabBarItem.
     */
    public int tinyVideoWhiteList = 0;
    public int videoGuessRankEntry = 0;
    public String videoGuessUrl;
    public int tinyVideoCorporateSwitch = 0;
    /**
     * Replaced, not appended to, whenever playWithMc parses as a JSON array.
     */
    public List<String> playWithMcList = new ArrayList<>();

    @Override
    public void load(Map<String, String> basic, Map<String, String> extend) {
        loaded = true;
        parsePerformance(basic.get("performance"), basic.get("srvRspStatistics"));

        parseTinyVideo(basic.get("MagicCenterTabBarItem"),       //魔法中心开关
                basic.get("tinyVideoSwitch"),                    //小视频开关
                basic.get("mediaRecorderSettings"),
                basic.get("smallVideoGuessRankEntryConfig"),     //小视频猜歌游戏入口开关及webview加载地址
                basic.get("tinyVideoCorporateSwitch"));                    //小视频公会视频审核信息

        parseUnicomWspx(basic.get("unicom_wspx"));

        // These three are copied raw, so a missing key sets them back to null.
        tabLocation = basic.get("TabLocation");
        dns = basic.get("DNSv2");
        https = basic.get("https");

        parsePlayWithMc(basic.get("playWithMc"));

        Logger2.info(TAG, toString());
    }

    /**
     * totalswitch is read first and is required: if it is missing or not an int, getInt throws and
     * none of the optional keys are read. The other keys are read only when present. For example,
     * {"totalswitch":1,"loglevel":3} sets totalSwitch true and logLevel 3 and keeps the rest at
     * their defaults.
     */
    private void parsePerformance(String performance, String srvRspStats) {
        if (!StringUtils3.isNullOrEmpty(performance)) {
            try {
                JSONObject json = new JSONObject(performance);
                int on = json.getInt("totalswitch");
                totalSwitch = (on == 1);
                if (json.has("autorecycle")) {
                    autoRecycle = (json.getInt("autorecycle") == 1);
                }
                if (json.has("anrcollect")) {
                    anrCollect = (json.getInt("anrcollect") == 1);
                }
                if (json.has("anrallstack")) {
                    anrAllStack = (json.getInt("anrallstack") == 1);
                }
                if (json.has("loglevel")) {
                    logLevel = json.getInt("loglevel");
                }
                if (json.has("ilorgin")) {
                    originSwitch = (json.getInt("ilorgin") == 1);
                }
                if (json.has("recycleimageOn")) {
                    recycleImageOn = (json.getInt("recycleimageOn") == 1);
                }
                if (json.has("bigimagerecycle")) {
                    bigImageRecycle = (json.getInt("bigimagerecycle") == 1);
                }
                if (json.has("bigimagerecyclesize")) {
                    bigImageRecycleSize = json.getInt("bigimagerecyclesize");
                }
                if (json.has("homepagepreload")) {
                    homepagePreload = (json.getInt("homepagepreload") == 1);
                }
                if (json.has("homepagepreloadindex")) {
                    homepagePreloadIndex = json.getInt("homepagepreloadindex");
                }
            } catch (JSONException e) {
                // consume
            }
        }

        // Only null is checked here. An empty or malformed string makes the constructor throw, the
        // exception is swallowed, and qosSwitch keeps its value.
        if (srvRspStats != null) {
            try {
                JSONObject json = new JSONObject(srvRspStats);
                qosSwitch = json.getInt("switch");
            } catch (Throwable e) {
                //consume
            }
        }
    }

    /**
     * Data.this is needed because the parameters share names with the fields they fill.
     */
    private void parseTinyVideo(String tinyVideoBar, String tinyVideoSwitch, String mediaRecorderSettings, String videoGuessRankEntry, String corporateVideoSwitch) {
        Logger2.info("TinyVideoConfig", "tinyVideoSwitch: %s, tinyVideoWhiteList: %s, mediaRecorderSettings: %s," +
                        "smallVideoGuessRankEntryConfig: %s, tinyVideoCorporateSwitch: %s",
                tinyVideoBar, tinyVideoSwitch, mediaRecorderSettings, videoGuessRankEntry, corporateVideoSwitch);

        if (tinyVideoBar != null && !tinyVideoBar.isEmpty()) {
            try {
                JSONObject jsonBar = new JSONObject(tinyVideoBar);
                Data.this.tinyVideoSwitch = jsonBar.getInt("switch");

            } catch (Throwable e) {
                Logger2.logThrowable("TinyVideoConfig", e);
            }
        }

        if (tinyVideoSwitch != null && !tinyVideoSwitch.isEmpty()) {
            try {
                JSONObject json = new JSONObject(tinyVideoSwitch);
                Data.this.tinyVideoWhiteList = json.getInt("switch");
            } catch (Throwable e) {
                Logger2.logThrowable("TinyVideoConfig", e);
            }
        }

        // Copied without checks, so a missing key resets it to null.
        Data.this.mediaRecorderSettings = mediaRecorderSettings;

        if (videoGuessRankEntry != null && !videoGuessRankEntry.isEmpty()) {
            try {
                JSONObject json = new JSONObject(videoGuessRankEntry);
                // switch is stored before url is read, so JSON with a switch but no url updates
                // the switch and keeps the old url.
                Data.this.videoGuessRankEntry = json.getInt("switch");
                Data.this.videoGuessUrl = json.getString("url");
            } catch (Throwable e) {
                Logger2.logThrowable("TinyVideoConfig", e);
            }
        }

        if (!StringUtils2.isEmpty(corporateVideoSwitch)){
            try {
                JSONObject json = new JSONObject(corporateVideoSwitch);
                Data.this.tinyVideoCorporateSwitch = json.getInt("switch");
            } catch (Throwable e) {
                Logger2.logThrowable("TinyVideoConfig", e);
            }
        }

    }

    /**
     * Uses the opt getters, so missing keys yield 0 or an empty string instead of throwing. For
     * example, {"switch":1,"use_tips_key":"alert_free","alert_free":{...}} sets unicomSwitch and
     * alertFree true and reads the three tips from the nested object.
     */
    public void parseUnicomWspx(String unicomWspx) {
        Logger2.info("AppBasicsConfig", "parseUnicomWspxConfig: %s", unicomWspx);
        if (!StringUtils2.isEmpty(unicomWspx)) {
            try {
                JSONObject json = new JSONObject(unicomWspx);
                unicomSwitch = json.optInt("switch") == 1;
                wwanLongtimeMinute = json.optInt("wwan_longtime_minute");
                // use_tips_key names the nested object that holds the tips text.
                String useTipsKey = json.optString("use_tips_key");
                JSONObject tipsConfig = json.optJSONObject(useTipsKey);
                alertFree = "alert_free".equals(useTipsKey);
                // With no such nested object, the three tips keep their previous values.
                if (tipsConfig != null) {
                    openButtonTitle = tipsConfig.optString("open_button_title");
                    tipsUseWwanFirst = tipsConfig.optString("tips_use_wwan_first");
                    tipsUseWwanLongtime = tipsConfig.optString("tips_use_wwan_longtime");
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "parseUnicomWspxConfig error", e);
            }
        }
    }

    /**
     * The list is cleared only after the text parses as an array, so malformed input keeps the old
     * entries. For ["12","34"] the list becomes [12, 34].
     */
    private void parsePlayWithMc(String playWithMc) {
        Logger2.info(TAG, "parse PlayWithMC Config: %s", playWithMc);
        if (!TextUtils.isEmpty(playWithMc)) {
            try {
                JSONArray root = new JSONArray(playWithMc);
                playWithMcList.clear();
                String mcNo;
                for (int i = 0; i < root.length(); i++) {
                    mcNo = root.getString(i);
                    playWithMcList.add(mcNo);
                }
            } catch (JSONException e) {
                Logger2.error(TAG, "parse PlayWithMC Config error: ", e);
            }
        }
    }

    /**
     * Leaves out several fields, such as logLevel and the unicom_wspx block. Null strings are
     * skipped, and the id list is always printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Perf {")
                .append("TotalSwitch=").append(totalSwitch)
                .append(",AutoRecycle=").append(autoRecycle)
                .append(",Anr=").append(anrCollect)
                .append(",Anrs=").append(anrAllStack)
                .append(",QosP=").append(qosSwitch)
                .append("}");

        builder.append("\n TinyVideo {")
                .append("mTinyVideoSwitch = ").append(tinyVideoSwitch)
                .append(", mTinyVideoCorporateSwitch=").append(tinyVideoCorporateSwitch)   //公会视频开关
                .append(",mTinyVideoWhiteList = ").append(tinyVideoWhiteList);
        if(mediaRecorderSettings != null){
            builder.append(",mMediaRecorderSettings =").append(mediaRecorderSettings);
        }
        builder.append(",mVideoGuessRankEntry = ").append(videoGuessRankEntry);
        if(videoGuessUrl != null){
            builder.append(",mVideoGuessUrl = ").append(videoGuessUrl);
        }
        builder.append("}");

        if (dns != null) {
            builder.append("\n DNS:")
                    .append(dns);
        }

        if (tabLocation != null) {
            builder.append("\n Tab:")
                    .append(tabLocation);
        }

        if (https != null) {
            builder.append("\n Https:")
                    .append(https);
        }

        builder.append("\n playWithMC:").append(playWithMcList);
        return builder.toString();
    }
}
