package com.garvato.core;

/**
 * The HTTP addresses of the app's own services, built on the data host of the applied
 * environment (see {@link EnvUriSetting}). The fields start with the product addresses;
 * applyEnvironment rebuilds them all, and each field may be set to point elsewhere (this machine,
 * for one).
 */
public class UriProvider {

    /**
     * None of these fields is final, so a value read now may differ from one read after an
     * environment switch; a request should read its field when it is sent, not from a copy taken
     * earlier.
     */
    public static String ACTIVITY_STAT_URI;
    public static String AD_CONFIG_URL;
    public static String AD_REPORT_URL;
    public static String ALERT_EVENT_REPORT_URL;
    public static String ANCHOR_INFO_URL;
    public static String ARTIST_SIGN_URL;
    /** Callers append the yy number. */
    public static String BAIKE_PAGE_URL;
    public static String BAIKE_QUERY_URL;
    /**
     * A whole URL with scheme and path, unlike PHOTO_UPLOAD_PATH and PHOTO_UPLOAD_PATH_ALT below,
     * which are only host suffixes.
     */
    public static String BS2_UPLOAD_PATH;
    public static String CERTIFY_URL;
    public static String CHANNEL_APP_ID_URL;
    public static String CHANNEL_ARTIST_CONFIG;
    public static String CHANNEL_CHAT_CONFIG_URL;
    public static String CLICK_UID_URL;
    public static String DISCOVERY_IDOL_URL;
    public static String DISCOVERY_INFO_URL;
    public static String DISCOVERY_ITEMS_URL;
    public static String DISCOVERY_RED_DOT_URL;
    public static String FACE_CERTIFY_ALT_URL;
    public static String FACE_CERTIFY_URL;
    public static String FEEDBACK_CLASSIFY_URL;
    public static String FEEDBACK_URL;
    public static String HOT_LIVE_URL;
    public static String HOT_SEARCH_KEYS_URL;
    public static String HOT_TAG_URL;
    public static String LANGUAGE_PERSONAL_INFO_URI;
    public static String LIVE_ROOM_URL;
    public static String LOG_SWITCH_FLAG_URL;
    public static String LOG_UPLOAD_URL;
    public static String NEW_MESSAGE_COUNT_URL;
    /** A format: period, then work id. */
    public static String ORIGINAL_SONG_PLAY_URL;
    public static String ORIGINAL_SONG_SUPPORT_URL;
    public static String ORIGINAL_SONG_URL;
    public static String OTP_URL;
    public static String PAGE_STAT_URI;
    public static String PERSONAL_URL;
    public static String PLAY_URI;
    public static String POLICY_URL;
    public static String PORTRAIT_UPLOAD_URL;
    public static String PRAISE_PHOTO_URL;
    public static String PROFILE_URL;
    public static String QUERY_PUSH_URLS;
    public static String QUERY_SHARP_PHOTO_PRAISE_URL;
    public static String RECOMMEND_CONTENT_URL;
    public static String RECOMMEND_INFOS_URL;
    /** Callers append "?" and the query. */
    public static String ROUTE_REDIRECT_URL;
    public static String SEARCH_V3_TAB_URL;
    public static String SENSITIVE_WORDS_CONFIG_URL;
    public static String SHARE_INFO_URL;
    public static String SHARE_LANGUAGE_URL;
    public static String SHARP_GIRLS_URL;
    public static String SHARP_TABS_URL;
    public static String SIGN_RECORD_URL;
    public static String SPLASH_AD_URL;
    public static String SUBSCRIPTIONS_URL;
    public static String TAB_CONFIG_URL;
    public static String TIEBA_DISCOVERY_URL;
    public static String TIEBA_MANAGE_URL;
    public static String TIEBA_QUERY_URL;
    public static String TOKEN_URL;
    public static String UNREAD_MESSAGE_COUNT_URL;
    public static String VERIFY_URL;
    public static String ZHIMA_CERTIFY_RESULT_URL;
    /**
     * The lower-case fields mostly point under "/gallery/", but personalAuthUrl, renpingzhiUrl,
     * sameCityVideoTabConfigUrl, shareUrl and shareUrlPrefix do not, so the case of a name says
     * nothing about its path.
     */
    public static String addPhotoCommentUrl;
    public static String batchDeletePhotoUrl;
    public static String combinePhotoCodeUrl;
    public static String commentPraiseUrl;
    public static String createAlbumUrl;
    public static String deleteAlbumUrl;
    public static String discoveryPhotoUrl;
    public static String galleryConfigUrl;
    public static String hotPhotoListUrl;
    /** The base of the melon API, ending in "/". */
    public static String melonApiBaseUrl;
    public static String modifyAlbumUrl;
    public static String myCommentPraiseUrl;
    public static String personGalleryInfoUrl;
    public static String personalAuthUrl;
    public static String praisePhotoUrl;
    public static String queryGalleryAuthUrl;
    public static String queryGalleryMainListUrl;
    public static String queryPhotoDecUrl;
    public static String queryPhotoDetailUrl;
    public static String queryStaggerListUrl;
    public static String recentPhotoListUrl;
    public static String renpingzhiUrl;
    public static String sameCityVideoTabConfigUrl;
    public static String sharePhotoResultUrl;
    public static String sharePhotoUrl;
    /**
     * Same path as shareUrlPrefix but without the trailing "/", so an id appended to this one
     * would run straight into "share".
     */
    public static String shareUrl;
    /** Callers append the id, ".html?u=" and the uid. */
    public static String shareUrlPrefix;
    public static String uploadCombinePhotoUrl;
    public static String uploadPhotoUrl;
    /** Host suffixes of the photo store: the upload host is "http://mobilelivephoto" + the suffix. */
    public static String PHOTO_UPLOAD_PATH;
    public static String PHOTO_UPLOAD_PATH_ALT;
    /** The violation-report host, without a scheme. */
    public static String violationHost;

    static {
        // Runs once, when the class is first loaded, so the fields already hold the product
        // addresses the first time any code outside reads them.
        applyEnvironment(EnvUriSetting.Product);
    }

    /** Points every address at the data host of the given environment; null is ignored. */
    public static void applyEnvironment(EnvUriSetting setting) {
        // Returning early keeps the current addresses, whether they came from an earlier
        // environment or were set by hand, instead of leaving fields unset.
        if (setting == null) {
            return;
        }
        String host = setting.getDataDomain();
        // The scheme is always plain http here; this method gives no field an https address.
        String base = "http://" + host;
        ACTIVITY_STAT_URI = base + "/activity/stat";
        AD_CONFIG_URL = base + "/ad/config";
        AD_REPORT_URL = base + "/ad/report";
        ALERT_EVENT_REPORT_URL = base + "/alert/event/report";
        ANCHOR_INFO_URL = base + "/anchor/info";
        ARTIST_SIGN_URL = base + "/artist/sign";
        BAIKE_PAGE_URL = base + "/baike/page?yyid=";
        BAIKE_QUERY_URL = base + "/baike/query";
        BS2_UPLOAD_PATH = base + "/bs2/upload";
        CERTIFY_URL = base + "/certify";
        CHANNEL_APP_ID_URL = base + "/channel/app/id";
        CHANNEL_ARTIST_CONFIG = base + "/channel/artist/config";
        CHANNEL_CHAT_CONFIG_URL = base + "/channel/chat/config";
        CLICK_UID_URL = base + "/click/uid";
        DISCOVERY_IDOL_URL = base + "/discovery/idol";
        DISCOVERY_INFO_URL = base + "/discovery/info";
        DISCOVERY_ITEMS_URL = base + "/discovery/items";
        DISCOVERY_RED_DOT_URL = base + "/discovery/red/dot";
        FACE_CERTIFY_ALT_URL = base + "/face/certify/alt";
        FACE_CERTIFY_URL = base + "/face/certify";
        FEEDBACK_CLASSIFY_URL = base + "/feedback/classify";
        FEEDBACK_URL = base + "/feedback";
        HOT_LIVE_URL = base + "/hot/live";
        HOT_SEARCH_KEYS_URL = base + "/hot/search/keys";
        HOT_TAG_URL = base + "/hot/tag";
        LANGUAGE_PERSONAL_INFO_URI = base + "/language/personal/info";
        LIVE_ROOM_URL = base + "/live/room";
        LOG_SWITCH_FLAG_URL = base + "/log/switch/flag";
        LOG_UPLOAD_URL = base + "/log/upload";
        NEW_MESSAGE_COUNT_URL = base + "/new/message/count";
        ORIGINAL_SONG_PLAY_URL = base + "/song/original/play?period=%s&wid=%s";
        ORIGINAL_SONG_SUPPORT_URL = base + "/original/song/support";
        ORIGINAL_SONG_URL = base + "/original/song";
        OTP_URL = base + "/otp";
        PAGE_STAT_URI = base + "/page/stat";
        PERSONAL_URL = base + "/personal";
        PLAY_URI = base + "/play";
        POLICY_URL = base + "/policy";
        PORTRAIT_UPLOAD_URL = base + "/portrait/upload";
        PRAISE_PHOTO_URL = base + "/praise/photo";
        PROFILE_URL = base + "/profile";
        QUERY_PUSH_URLS = base + "/query/push";
        QUERY_SHARP_PHOTO_PRAISE_URL = base + "/query/sharp/photo/praise";
        RECOMMEND_CONTENT_URL = base + "/recommend/content";
        RECOMMEND_INFOS_URL = base + "/recommend/infos";
        ROUTE_REDIRECT_URL = base + "/route/redirect";
        SEARCH_V3_TAB_URL = base + "/search/v3/tab";
        SENSITIVE_WORDS_CONFIG_URL = base + "/sensitive/words/config";
        SHARE_INFO_URL = base + "/share/info";
        SHARE_LANGUAGE_URL = base + "/share/language";
        SHARP_GIRLS_URL = base + "/sharp/girls";
        SHARP_TABS_URL = base + "/sharp/tabs";
        SIGN_RECORD_URL = base + "/sign/record";
        SPLASH_AD_URL = base + "/splash/ad";
        SUBSCRIPTIONS_URL = base + "/subscriptions";
        TAB_CONFIG_URL = base + "/tab/config";
        TIEBA_DISCOVERY_URL = base + "/tieba/discovery";
        TIEBA_MANAGE_URL = base + "/tieba/manage";
        TIEBA_QUERY_URL = base + "/tieba/query";
        TOKEN_URL = base + "/token";
        UNREAD_MESSAGE_COUNT_URL = base + "/unread/message/count";
        VERIFY_URL = base + "/verify";
        ZHIMA_CERTIFY_RESULT_URL = base + "/zhima/certify/result";
        addPhotoCommentUrl = base + "/gallery/addPhotoComment";
        batchDeletePhotoUrl = base + "/gallery/batchDeletePhoto";
        combinePhotoCodeUrl = base + "/gallery/combinePhotoCode";
        commentPraiseUrl = base + "/gallery/commentPraise";
        createAlbumUrl = base + "/gallery/createAlbum";
        deleteAlbumUrl = base + "/gallery/deleteAlbum";
        discoveryPhotoUrl = base + "/gallery/discoveryPhoto";
        galleryConfigUrl = base + "/gallery/galleryConfig";
        hotPhotoListUrl = base + "/gallery/hotPhotoList";
        melonApiBaseUrl = base + "/melon/";
        modifyAlbumUrl = base + "/gallery/modifyAlbum";
        myCommentPraiseUrl = base + "/gallery/myCommentPraise";
        personGalleryInfoUrl = base + "/gallery/personGalleryInfo";
        personalAuthUrl = base + "/personal/auth";
        praisePhotoUrl = base + "/gallery/praisePhoto";
        queryGalleryAuthUrl = base + "/gallery/queryGalleryAuth";
        queryGalleryMainListUrl = base + "/gallery/queryGalleryMainList";
        queryPhotoDecUrl = base + "/gallery/queryPhotoDec";
        queryPhotoDetailUrl = base + "/gallery/queryPhotoDetail";
        queryStaggerListUrl = base + "/gallery/queryStaggerList";
        recentPhotoListUrl = base + "/gallery/recentPhotoList";
        renpingzhiUrl = base + "/renpingzhi";
        sameCityVideoTabConfigUrl = base + "/same/city/video/tab/config";
        sharePhotoResultUrl = base + "/gallery/sharePhotoResult";
        sharePhotoUrl = base + "/gallery/sharePhoto";
        shareUrl = base + "/share";
        shareUrlPrefix = base + "/share/";
        uploadCombinePhotoUrl = base + "/gallery/uploadCombinePhoto";
        uploadPhotoUrl = base + "/gallery/uploadPhoto";
        PHOTO_UPLOAD_PATH = ".bs2." + host;
        PHOTO_UPLOAD_PATH_ALT = ".bs2dl." + host;
        // Host plus path with no scheme, so the caller has to put a scheme before it; with data
        // domain H this is H/violation.
        violationHost = host + "/violation";
    }
}
