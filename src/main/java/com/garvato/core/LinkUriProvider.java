/*
 * Holds the app's server and page URLs as mutable static strings, starts them with one set of
 * values at class load, and lets setEnvironment overwrite them for Dev, Product or Test. Every
 * reader shares these fields and sees whatever the last apply method wrote. Each apply method
 * rewrites only its own subset of fields, so a field it skips keeps the value from class load or
 * from an earlier switch. Switching Test then Dev, for example, leaves RP_INFO_URL on its test
 * host. Final fields never change.
 */
package com.garvato.core;

/**
 * 各环境下的链接地址配置
 */
public class LinkUriProvider {
    // 敏感词
    public static String SENSITIVE_WORDS_URL = "http://res.3g.livestatic.example/config/m/android/sensitiveWords.json";

    /**
     * No apply method reassigns this, so it stays the same in every environment.
     */
    public static String UPLOAD_PHOTO_URL = "http://order.livehost.example/order/uploadPhotoWithBucket.action";

    /**
     * Built once at class load from the Test data domain. applyProductUrls and applyTestUrls
     * reassign it; applyDevUrls leaves it as it is.
     */
    public static String LAST_SDK_URL = "http://" + EnvUriSetting.Test.getDataDomain() + "/link/lastsdk";

    /**
     * 分享域名
     */
    public static String SHARE_URL_PREFIX = "http://www.livehost.example/share/i/";

    /** 监察统计URI */
    public static String SUPERVISION_STATISTICS_URL = "http://statistics.livehost.example/statistics/MobileSupervisionSuccessRateStatisticsAction.json";
    /**
     * 摇一摇配置
     */
    public static String SHAKE2_CONFIG_URL = "http://res0.3g.livestatic.example/config/m/android/shake2.json";

    // 弹幕是否开启
    public static String DANMU_CONFIG_URL = "http://res.3g.livehost.example/config/m/android/danmu.json";

    /**
     * These three start on the Product data domain, and every apply method rebuilds them from its
     * own environment's data domain.
     */
    public static String SHAKE2_SEARCH_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/search";
    public static String SHAKE2_TREND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/trend";
    public static String SHAKE2_RECOMMEND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/recommend";
    /**
     *分享配置
     */
    public static String SHARE_CONFIG_URL = "http://res.3g.livestatic.example/config/m/android/share.json";

    /**
     * Rebuilt by all three apply methods from that environment's data domain.
     */
    public static String SHARE_INFO_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/share/info";

    /**
     * Neither this nor IN_CHANNEL_INDEX_URL is touched by any apply method.
     */
    public static String WEEK_CARD_URL = "http://m.livehost.example/earn/weekcard/mobile/index.html";

    public static String IN_CHANNEL_INDEX_URL = "http://m.livehost.example/ents/cherish/InChannelIndex.action";

    // 用户签到接口地址
    public static String SIGN_IN_RECORDS_URL = "http://ws.3g.livehost.example/signIn/records.html";
    /**
     * The four sign-in URLs are reset only by applyDevUrls (wstest host) and applyProductUrls (ws
     * host). applyTestUrls leaves them as they were, so Dev then Test keeps the wstest hosts.
     */
    public static String SIGN_IN_RECORDS_ANCHOR_URL = "http://ws.3g.livehost.example/signIn/records4anchor.html";
    public static String SIGN_IN_RANKINGS_URL = "http://ws.3g.livehost.example/signIn/rankings.html";
    public static String SIGN_IN_RANKINGS_ANCHOR_URL = "http://ws.3g.livehost.example/signIn/rankings4anchor.html";
    public static final String CONTRIBUTION_AD_CONFIG_URL = "http://ys.m.livehost.example/getContributionAdConfig/";

    /**
     * Ends in "uid=" and, being final, is the same in every environment.
     */
    public static final String MONEY_INCOME_URL =  "http://m.livehost.example/earn/myIncome/money.html?uid=";

    /**
     * Reassigned by applyTestUrls and applyProductUrls only. After a Test to Dev switch it keeps
     * the restest host.
     */
    public static String MEDIA_CONFIG_URL = "http://res.3g.livestatic.example/config/m/android/mediaconfig.json" ;

    /**
     * Reassigned by all three apply methods.
     */
    public static String BROADCAST_GROUP_FILTER_URL = "http://res.3g.livehost.example/config/m/android/broadCastGroupFilter.json" ;

    /** 频道--敏感词库 */
    public static String CHANNEL_WORDS_URL = "http://data.3g.livehost.example/channel/words";

    // 清晰度配置
    public static String RESOLUTION_CONFIG_URL = "http://res.3g.livehost.example/config/m/android/resolutionConfig.json";

    /**
     * Final and ends in "?", so a query string is appended to it directly.
     */
    public static final String WHY_NOT_URL = "http://order.livehost.example/order/openlive/whynot.action?";

    /**
     * The class-load value uses a different host from the one applyProductUrls assigns. The value
     * read before setEnvironment(Product) is called therefore differs from the one read
     * afterwards.
     */
    public static String NET_PROMPT_MODE_URL = "http://res.3g.livehost.example/config/m/android/netPromptMode.json";

    /** 主播标签 */
    public static String ANCHOR_TAGS_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/tags";

    /**
     * Ends in "aid=" so an id can be appended. applyDevUrls builds it on the Test data domain, not
     * the Dev one.
     */
    public static String ANCHOR_IMPRESS_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchorImpress/info?aid=";
    /** 离线推荐 */
    public static String OFFLINE_RECOMMEND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/live/offlinerecommend/";
    /**
     * Only applyTestUrls reassigns this. After Test, neither Product nor Dev restores the
     * class-load value.
     */
    public static String MIC2MIC_CONFIG_URL = "http://res.3g.livehost.example/config/m/android/mic2mic.json";
    
    /** 连麦--入口boot.html */
    public static String LIAN_MAI_BOOT_URL = "http://order.livehost.example/order/mobile/html/lianMai/boot.html#!/index";
    /** 排期公会直播 */
    public static String SCHEDULE_NEXT_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/next";
    /**
     * All three schedule URLs start on the Test data domain at class load and move to the Product
     * domain only when applyProductUrls runs.
     */
    public static String SCHEDULE_LIST_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/list";
    public static String SCHEDULE_OFFCH_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/offch";
    
    /** RpInfo --红包详情*/
    public static String RP_INFO_URL = "http://m.livehost.example/zone/h5/rpinfo.html"; 
    
    /** 跑分比赛页面URL*/
    public static String BENCH_GAME_URL = "http://act.livehost.example/act/benchGame.html";
    
    /** 直播间设置页 */
    public static String LIVE_ROOM_SETTING_URL = "http://order.livehost.example/order/mobile/html/liveroom/setting.html";
    
    /**
     * 注销直播间
     */
    public static String CANCEL_LIVE_ROOM_URL = "http://order.livehost.example/order/mobile/html/liveroom/cancelLiveRoom.html";
    /** The live room's management page; callers append "?sid=..&ssid=..". */
    public static String liveRoomManageUri = "http://order.livehost.example/order/mobile/html/liveroom/manage.html";
    /** The two live-room web pages that open for result; callers append "?sid=..&ssid=..". */
    public static String LIVE_ROOM_WEB_A_URL = "http://order.livehost.example/order/mobile/html/liveroom/webA.html";
    public static String LIVE_ROOM_WEB_B_URL = "http://order.livehost.example/order/mobile/html/liveroom/webB.html";
    /** Shown when linking mics with another anchor fails. */
    public static String LIANMAI_FAILED_URL = "http://order.livehost.example/order/mobile/html/lianMai/failed.html";
    /** The page opened from the me screen's entry that is built with React Native. */
    public static String RN_URL = "http://m.livehost.example/rn/index.html";
    /** Anchor labels; the live-label one ends in "uid=" and callers append the uid. */
    public static String ANCHOR_LABEL_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/label";
    public static String ANCHOR_LIVE_LABEL_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/liveLabel?uid=";
    
    //跑分联运——业务
    public static int SERVICE_CODE = 133;
    
    /** 跑跑淘金游戏*/
    public static String PAOSAO_URL = "http://web.livehost.example/paosao/";
    
    /**
     * Dispatches on identity with ==. Any other value, including null, changes nothing. The chosen
     * method overwrites only its own fields, so the result depends on which environment was
     * applied before.
     */
    public static void setEnvironment(EnvUriSetting environment) {
        if (environment == EnvUriSetting.Dev) {
            applyDevUrls();
        } else if (environment == EnvUriSetting.Product) {
            applyProductUrls();
        } else if (environment == EnvUriSetting.Test){
            applyTestUrls();
        }
    }

    /**
     * Points most fields at dev or test hosts but leaves LAST_SDK_URL, SHARE_CONFIG_URL,
     * MEDIA_CONFIG_URL, RESOLUTION_CONFIG_URL, MIC2MIC_CONFIG_URL and RP_INFO_URL untouched.
     */
    public static void applyDevUrls() {
        // 敏感词
        SENSITIVE_WORDS_URL = "http://restest.3g.livehost.example/config/m/android/sensitiveWords.json";

        SHAKE2_CONFIG_URL = "http://resdev.3g.livehost.example/config/m/android/shake2.json";
        DANMU_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/danmu.json";
        SHAKE2_SEARCH_URL =  "http://"+EnvUriSetting.Dev.getDataDomain()+"/shake2/search";
        SHAKE2_RECOMMEND_URL =  "http://"+EnvUriSetting.Dev.getDataDomain()+"/shake2/recommend";
        SHAKE2_TREND_URL= "http://"+EnvUriSetting.Dev.getDataDomain()+"/shake2/trend";

        SIGN_IN_RECORDS_URL = "http://wstest.3g.livehost.example/signIn/records.html";
        SIGN_IN_RECORDS_ANCHOR_URL = "http://wstest.3g.livehost.example/signIn/records4anchor.html";
        SIGN_IN_RANKINGS_URL = "http://wstest.3g.livehost.example/signIn/rankings.html";
        SIGN_IN_RANKINGS_ANCHOR_URL = "http://wstest.3g.livehost.example/signIn/rankings4anchor.html";

        // 频道词库，各个环境URL不能为空
        CHANNEL_WORDS_URL = "http://datatest.3g.livehost.example/channel/words";

        SHARE_INFO_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/share/info";
        NET_PROMPT_MODE_URL = "http://resdev.3g.livehost.example/config/m/android/netPromptMode.json";
        // Unlike the neighbouring fields, these two use the Test data domain.
        ANCHOR_TAGS_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchor/tags";
        ANCHOR_LABEL_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/anchor/label";
        ANCHOR_LIVE_LABEL_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/anchor/liveLabel?uid=";
        ANCHOR_IMPRESS_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchorImpress/info?aid=";
        OFFLINE_RECOMMEND_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/live/offlinerecommend/";
        SCHEDULE_NEXT_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/schedule/next";
        SCHEDULE_LIST_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/schedule/list";
        SCHEDULE_OFFCH_URL = "http://"+EnvUriSetting.Dev.getDataDomain()+"/schedule/offch";
        
        BROADCAST_GROUP_FILTER_URL = "http://restest.3g.livehost.example/config/m/android/broadCastGroupFilter.json" ;
        
        // Same value as Product. Only applyTestUrls sets a different one.
        SERVICE_CODE = 133;
        //测试环境跑跑淘金游戏
        PAOSAO_URL = "http://webtest.livehost.example/paosao/ ";
    }

    /**
     * Restores the class-load values for most fields, and also moves LAST_SDK_URL and the schedule
     * URLs onto the Product data domain. MIC2MIC_CONFIG_URL is not reset here.
     */
    public static void applyProductUrls() {
        // 敏感词
        SENSITIVE_WORDS_URL = "http://res.3g.livestatic.example/config/m/android/sensitiveWords.json";

        SHAKE2_CONFIG_URL = "http://res0.3g.livestatic.example/config/m/android/shake2.json";
        DANMU_CONFIG_URL = "http://res.3g.livehost.example/config/m/android/danmu.json";
        SHAKE2_SEARCH_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/search";
        SHAKE2_RECOMMEND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/recommend";
        SHAKE2_TREND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/shake2/trend";

        SHARE_CONFIG_URL = "http://res.3g.livestatic.example/config/m/android/share.json";
        SHARE_CONFIG_URL = "http://res.3g.livestatic.example/config/m/android/share.json";

        SIGN_IN_RECORDS_URL = "http://ws.3g.livehost.example/signIn/records.html";
        SIGN_IN_RECORDS_ANCHOR_URL = "http://ws.3g.livehost.example/signIn/records4anchor.html";
        SIGN_IN_RANKINGS_URL = "http://ws.3g.livehost.example/signIn/rankings.html";
        SIGN_IN_RANKINGS_ANCHOR_URL = "http://ws.3g.livehost.example/signIn/rankings4anchor.html";

        MEDIA_CONFIG_URL = "http://res.3g.livestatic.example/config/m/android/mediaconfig.json";

        BROADCAST_GROUP_FILTER_URL = "http://res.3g.livehost.example/config/m/android/broadCastGroupFilter.json" ;

        CHANNEL_WORDS_URL = "http://data.3g.livehost.example/channel/words";

        RESOLUTION_CONFIG_URL = "http://res.3g.livehost.example/config/m/android/resolutionConfig.json";

        SHARE_INFO_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/share/info";
        NET_PROMPT_MODE_URL = "http://res.3g.livestatic.example/config/m/android/netPromptMode.json";
        ANCHOR_TAGS_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/tags";
        ANCHOR_LABEL_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/label";
        ANCHOR_LIVE_LABEL_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchor/liveLabel?uid=";
        ANCHOR_IMPRESS_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/anchorImpress/info?aid=";
        OFFLINE_RECOMMEND_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/live/offlinerecommend/";
        SCHEDULE_NEXT_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/schedule/next";
        SCHEDULE_LIST_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/schedule/list";
        SCHEDULE_OFFCH_URL = "http://"+EnvUriSetting.Product.getDataDomain()+"/schedule/offch";
        // At class load this field is built on the Test domain. Here it becomes the Product
        // domain.
        LAST_SDK_URL = "http://" + EnvUriSetting.Product.getDataDomain() + "/link/lastsdk";
        RP_INFO_URL = "http://m.livehost.example/zone/h5/rpinfo.html";
        
        SERVICE_CODE = 133;
        //线上环境跑跑淘金游戏
        PAOSAO_URL = "http://web.livehost.example/paosao/";
    }

    /**
     * Leaves SENSITIVE_WORDS_URL and the four sign-in URLs as they were. It is the only method
     * that reassigns MIC2MIC_CONFIG_URL.
     */
    public static void applyTestUrls() {
        SHAKE2_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/shake2.json";
        DANMU_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/danmu.json";
        SHAKE2_RECOMMEND_URL =  "http://"+EnvUriSetting.Test.getDataDomain()+"/shake2/recommend";
        SHAKE2_TREND_URL= "http://"+EnvUriSetting.Test.getDataDomain()+"/shake2/trend";
        SHAKE2_SEARCH_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/shake2/search";

        SHARE_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/share.json";
        MEDIA_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/mediaconfig.json";
        
        CHANNEL_WORDS_URL = "http://datatest.3g.livehost.example/channel/words";

        RESOLUTION_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/resolutionConfig.json";

        BROADCAST_GROUP_FILTER_URL = "http://restest.3g.livehost.example/config/m/android/broadCastGroupFilter.json" ;

        SHARE_INFO_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/share/info";
        NET_PROMPT_MODE_URL = "http://restest.3g.livehost.example/config/m/android/netPromptMode.json";
        ANCHOR_TAGS_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchor/tags";
        ANCHOR_LABEL_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchor/label";
        ANCHOR_LIVE_LABEL_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchor/liveLabel?uid=";
        ANCHOR_IMPRESS_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/anchorImpress/info?aid=";
        MIC2MIC_CONFIG_URL = "http://restest.3g.livehost.example/config/m/android/mic2mic.json";
        OFFLINE_RECOMMEND_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/live/offlinerecommend/";
        SCHEDULE_NEXT_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/next";
        SCHEDULE_LIST_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/list";
        SCHEDULE_OFFCH_URL = "http://"+EnvUriSetting.Test.getDataDomain()+"/schedule/offch";
        LAST_SDK_URL = "http://" + EnvUriSetting.Test.getDataDomain() + "/link/lastsdk";
        RP_INFO_URL = "http://test.m.livehost.example/zone/h5/rpinfo.html";
        // The only place SERVICE_CODE is set to a value other than 133.
        SERVICE_CODE = 60108;
        //测试环境跑跑淘金游戏
        PAOSAO_URL = "http://webtest.livehost.example/paosao/ ";
    }
}
