package com.garvato.core;

public class UrlSettings{

    public static String DATA_BASE_URL                    = "http://" + EnvUriSetting.Product.getDataDomain();
    /**
     * Built from DATA_BASE_URL once at class load; no apply method assigns it, which is why
     * applyEnvironment recomputes it at the end.
     */
    public static String PLUGINS_URL                    = DATA_BASE_URL + "/link/plugins";

    /**
     * 首页接口
     */
    public static String NAVS_URL                       = "http://" + EnvUriSetting.Product.getIdxDomain() + "/" + EnvUriSetting.getUriAppType() + "/navs";
    /**
     * The query typeKey=idx is already part of the string, so any further parameters must be added
     * with an ampersand.
     */
    public static String SWITCH_INFO_URL    = "http://" + EnvUriSetting.Product.getDataDomain() + "/switch/info?typeKey=idx";
    /**
     * Bare idx host with no path, as a base for paths added by callers.
     */
    public static String IDX_BASE_URL               = "http://" + EnvUriSetting.Product.getIdxDomain();

    /**
     * Holds the same value as DATA_BASE_URL in every environment; each apply method sets the two
     * side by side.
     */
    public static String DATA_HOST_URL              			= "http://" + EnvUriSetting.Product.getDataDomain();
    /**
     * A fixed host, not derived from EnvUriSetting; each apply method assigns its own literal.
     */
    public static String DOWNLOAD_URL              				= "http://d.3g.live.example";
    public static String PREVIEW_INFO_LIST_URL      			= "http://" + EnvUriSetting.Product.getIdxDomain() + "/previewV2/infoList";
    /**
     * Ends with a slash, so a path segment is appended directly.
     */
    public static String PREVIEW_V2_URL             			= "http://" + EnvUriSetting.Product.getDataDomain() + "/mob/preview/v2/";
    public static String TOPIC_INFO_LIST_URL        			= "http://" + EnvUriSetting.Product.getIdxDomain() + "/topic/infoList";
    public static String TOPIC_DATA_URL             			= "http://" + EnvUriSetting.Product.getDataDomain() + "/mob/v2/topic/data";
    /**
     * Ends partway through a segment at share_, so the caller's suffix is joined without a
     * separator.
     */
    public static String TOPIC_SHARE_URL_PREFIX     			= "http://w.3g.live.example/s/topicv2/share_";
    public static String RESOURCE_BIZ_URL           			= "http://" + EnvUriSetting.Product.getIdxDomain() + "/resource/biz";
    public static String AREA_JSON_URL              			= "http://res.3g.live.example/config/m/android/area.json";
    public static String IDX_JSON_URL              				= "http://res.3g.live.example/config/m/android/idx.json";
	/**
	 * Ends with a question mark, so query parameters follow directly.
	 */
	public static String LIVE_ANCHOR_URL                        = "http://" + EnvUriSetting.Product.getDataDomain() + "/channel/v2/liveAnchor?";
    public static String EXTENDED_ICON_URL                      = "http://" + EnvUriSetting.Product.getIdxDomain() + "/coping/extendedIcon";
    /**
     * Not assigned by any apply method, so this and AUTH_APPLY_CAPABLE_URL keep the same value in
     * every environment.
     */
    public static String SCHOOL_OFFICIAL_LIST_URL               = "http://aq.live.example/p/school/officialList.do";
    public static String AUTH_APPLY_CAPABLE_URL                 = "http://order.live.example/order/mobile/getAuthApplyCapable.action";
    /**
     * Ends with a slash for an appended path segment.
     */
    public static String PLAY_ASSEMBLE_URL                      = "http://" + EnvUriSetting.Product.getDataDomain() + "/play/assemble/";
    /**
     * Uses https with a fixed host that changes per environment rather than the data or idx
     * domain.
     */
    public static String ANCHOR_INFO_URL                        = "https://web.live.example/livePlay/anchor-info.html";
    /**
     * Ends with nowTime=, so the caller appends the value of that parameter.
     */
    public static String COMMISSION_URL                         = "https://page.live.example/commission?nowTime=";


    /**
     * Switches every field in this set to the given environment; call it before reading any URL
     * that depends on the environment.
     */
    public static void applyEnvironment(final EnvUriSetting setting){
        // Compared by identity with the three constants; a null or any other setting matches no
        // branch, so only PLUGINS_URL is rebuilt, from the unchanged base.
        if (setting == EnvUriSetting.Dev) {
            applyDevUrls();
        } else if (setting == EnvUriSetting.Product) {
            applyProductUrls();
        } else if (setting == EnvUriSetting.Test){
            applyTestUrls();
        }
        // Needed because none of the apply methods assign PLUGINS_URL; calling an apply method on
        // its own leaves it built from the previous DATA_BASE_URL.
        PLUGINS_URL = DATA_BASE_URL + "/link/plugins";
    }

    /**
     * Public, so it can be called without applyEnvironment, in which case PLUGINS_URL is not
     * updated.
     */
    public static void applyDevUrls(){
        DATA_BASE_URL                   = "http://" + EnvUriSetting.Dev.getDataDomain();
        // getUriAppType takes no environment argument, so the same segment is inserted for dev,
        // product and test.
        NAVS_URL                        = "http://" + EnvUriSetting.Dev.getIdxDomain() + "/" + EnvUriSetting.getUriAppType() + "/navs";
        SWITCH_INFO_URL     = "http://" + EnvUriSetting.Dev.getDataDomain() + "/switch/info?typeKey=idx";
        IDX_BASE_URL                    = "http://" + EnvUriSetting.Dev.getIdxDomain();
        DATA_HOST_URL     				= "http://" + EnvUriSetting.Dev.getDataDomain();
        DOWNLOAD_URL                    = "http://ddev.3g.live.example";
        PREVIEW_INFO_LIST_URL           = "http://" + EnvUriSetting.Dev.getIdxDomain() + "/previewV2/infoList";
        PREVIEW_V2_URL                  = "http://" + EnvUriSetting.Dev.getDataDomain() + "/mob/preview/v2/";
        TOPIC_INFO_LIST_URL             = "http://" + EnvUriSetting.Dev.getIdxDomain() + "/topic/infoList";
        TOPIC_DATA_URL                  = "http://" + EnvUriSetting.Dev.getDataDomain() + "/mob/v2/topic/data";
        TOPIC_SHARE_URL_PREFIX          = "http://wdev.3g.live.example/s/topicv2/share_";
        RESOURCE_BIZ_URL                = "http://" + EnvUriSetting.Dev.getIdxDomain() + "/resource/biz";
        AREA_JSON_URL                   = "http://resdev.3g.live.example/config/m/android/area.json";
        IDX_JSON_URL                   	= "http://resdev.3g.live.example/config/m/android/idx.json";
        LIVE_ANCHOR_URL					= "http://" + EnvUriSetting.Dev.getDataDomain() + "/channel/v2/liveAnchor?";
		EXTENDED_ICON_URL               = "http://" + EnvUriSetting.Dev.getIdxDomain() + "/coping/extendedIcon";
        PLAY_ASSEMBLE_URL               = "http://" + EnvUriSetting.Dev.getDataDomain() + "/play/assemble/";
        ANCHOR_INFO_URL                 = "https://webdev.live.example/livePlay/anchor-info.html";
        // In dev this keeps the same host as in production; only test switches it.
        COMMISSION_URL                  = "https://page.live.example/commission?nowTime=";
    }

    /**
     * Assigns the same values as the field initializers, so switching back to production undoes an
     * earlier dev or test switch for every field these methods touch.
     */
    public static void applyProductUrls(){
        DATA_BASE_URL                   = "http://" + EnvUriSetting.Product.getDataDomain();
        NAVS_URL                        = "http://" + EnvUriSetting.Product.getIdxDomain() + "/" + EnvUriSetting.getUriAppType() + "/navs";
        SWITCH_INFO_URL     = "http://" + EnvUriSetting.Product.getDataDomain() + "/switch/info?typeKey=idx";
        IDX_BASE_URL                    = "http://" + EnvUriSetting.Product.getIdxDomain();
        DATA_HOST_URL					= "http://" + EnvUriSetting.Product.getDataDomain();
        DOWNLOAD_URL                    = "http://d.3g.live.example";
        PREVIEW_INFO_LIST_URL           = "http://" + EnvUriSetting.Product.getIdxDomain() + "/previewV2/infoList";
        PREVIEW_V2_URL                  = "http://" + EnvUriSetting.Product.getDataDomain() + "/mob/preview/v2/";
        TOPIC_INFO_LIST_URL             = "http://" + EnvUriSetting.Product.getIdxDomain() + "/topic/infoList";
        TOPIC_DATA_URL                  = "http://" + EnvUriSetting.Product.getDataDomain() + "/mob/v2/topic/data";
        TOPIC_SHARE_URL_PREFIX          = "http://w.3g.live.example/s/topicv2/share_";
        RESOURCE_BIZ_URL                = "http://" + EnvUriSetting.Product.getIdxDomain() + "/resource/biz";
        AREA_JSON_URL                   = "http://res.3g.live.example/config/m/android/area.json";
        IDX_JSON_URL                   	= "http://res.3g.live.example/config/m/android/idx.json";
        LIVE_ANCHOR_URL					= "http://" + EnvUriSetting.Product.getDataDomain() + "/channel/v2/liveAnchor?";
		EXTENDED_ICON_URL               = "http://" + EnvUriSetting.Product.getIdxDomain() + "/coping/extendedIcon";
        PLAY_ASSEMBLE_URL               = "http://" + EnvUriSetting.Product.getDataDomain() + "/play/assemble/";
        ANCHOR_INFO_URL                 = "https://web.live.example/livePlay/anchor-info.html";
        COMMISSION_URL                  = "https://page.live.example/commission?nowTime=";
    }

    /**
     * Sets the same fields as the other two methods in a different order; the order has no effect,
     * because each value comes from EnvUriSetting or a literal and none reads another field.
     */
    public static void applyTestUrls(){
        NAVS_URL                        = "http://" + EnvUriSetting.Test.getIdxDomain() + "/" + EnvUriSetting.getUriAppType() + "/navs";
        SWITCH_INFO_URL     = "http://" + EnvUriSetting.Test.getDataDomain() + "/switch/info?typeKey=idx";
        DATA_BASE_URL                   = "http://" + EnvUriSetting.Test.getDataDomain();
        IDX_BASE_URL                    = "http://" + EnvUriSetting.Test.getIdxDomain();
        DATA_HOST_URL			        = "http://" + EnvUriSetting.Test.getDataDomain();
        DOWNLOAD_URL                    = "http://dtest.3g.live.example";
        PREVIEW_INFO_LIST_URL           = "http://" + EnvUriSetting.Test.getIdxDomain() + "/previewV2/infoList";
        PREVIEW_V2_URL                  = "http://" + EnvUriSetting.Test.getDataDomain() + "/mob/preview/v2/";
        TOPIC_INFO_LIST_URL             = "http://" + EnvUriSetting.Test.getIdxDomain() + "/topic/infoList";
        TOPIC_DATA_URL                  = "http://" + EnvUriSetting.Test.getDataDomain() + "/mob/v2/topic/data";
        TOPIC_SHARE_URL_PREFIX          = "http://wtest.3g.live.example/s/topicv2/share_";
        RESOURCE_BIZ_URL                = "http://" + EnvUriSetting.Test.getIdxDomain() + "/resource/biz";
        AREA_JSON_URL                   = "http://restest.3g.live.example/config/m/android/area.json";
        IDX_JSON_URL					= "http://restest.3g.live.example/config/m/android/idx.json";
        LIVE_ANCHOR_URL					= "http://" + EnvUriSetting.Test.getDataDomain() + "/channel/v2/liveAnchor?";
        EXTENDED_ICON_URL               = "http://" + EnvUriSetting.Test.getIdxDomain() + "/coping/extendedIcon";
        PLAY_ASSEMBLE_URL               = "http://" + EnvUriSetting.Test.getDataDomain() + "/play/assemble/";
        ANCHOR_INFO_URL                 = "https://webtest.live.example/livePlay/anchor-info.html";
        // The only environment that moves the commission page to a separate host.
        COMMISSION_URL                  = "https://page-test.live.example/commission?nowTime=";
    }

}
