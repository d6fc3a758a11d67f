/*
 * All fields are computed once when the class loads, in declaration order: SERVER from the
 * property, then WEB and API from SERVER, then each address from those. Setting the property after
 * the class is first used therefore changes nothing.
 */
package com.yy.core.consts;

/**
 * The addresses of the web server behind the second app: its HTTP APIs and its H5 pages. The
 * server is the system property "peiwan.web.server" (by default this machine), so a run can point
 * it anywhere.
 */
public class UrlConstants {

    /**
     * The value is used as is, so one ending in '/' gives addresses with '//' before web or api.
     */
    public static final String SERVER = System.getProperty("peiwan.web.server", "http://localhost:8080");

    /** H5 pages. */
    public static final String WEB = SERVER + "/web";

    /** HTTP APIs; a path ending in '?' takes the query a caller appends. */
    public static final String API = SERVER + "/api";

    /**
     * Example: BASE_URL followed by the query pf=2&uid=5 reads
     * SERVER/api/coupon/userList?pf=2&uid=5.
     */
    public static final String BASE_URL = API + "/coupon/userList?";
    public static final String UPLOAD_URL = API + "/user/uploadLogo";
    public static final String MEDIA_UPLOAD_URL = API + "/media/upload";
    public static final String FEEDBACK_URL = API + "/feedback/submit";
    public static final String PAY_SWITCH_URL = API + "/pay/switch";
    public static final String EMBODY_SWITCH_URL = API + "/gains/switch";
    public static final String PEI_ORDER_STATUS_URL = API + "/order/status?";
    public static final String REPORT_ORDER_URL = API + "/order/report";
    public static final String BABY_AVERAGE_STAR_URL = API + "/appraise/averageStar";
    public static final String URL_DEAL_SIGN = API + "/sign/deal?";
    public static final String HOME_PAGE_URL = API + "/home/page?";
    public static final String HOME_MORE_NAV_URL = API + "/home/moreNav?";
    public static final String HOT_RECOMMEND_URL = API + "/home/hotRecommend?";
    public static final String CATEGORY_PAGE_URL = API + "/home/category?";
    public static final String DISCOVER_LIST_URL = API + "/discover/list?";
    public static final String HOLL_LIST_URL = API + "/home/hollList?";
    /**
     * Already carries a query, so further parameters must follow an '&' rather than be appended
     * bare.
     */
    public static final String THIRD_PARTY_LOGIN = API + "/login/thirdParty?from=peiwan";
    public static final String ZM_CERTIFY_RESULT_URL = API + "/certify/zmResult?";
    public static final String FACE_CERTIFY_URL = API + "/certify/face?";
    public static final String UPDATE_URL = API + "/app/update";

    /**
     * The H5 pages end without '?', except REAL_NAME_AUTH_URL, which ends with one like the API
     * paths.
     */
    public static final String COUPON_URL = WEB + "/coupon/index.html";
    public static final String COUPON_LIST_URL = WEB + "/coupon/list.html";
    public static final String COUPON_SELECT_URL = WEB + "/coupon/select.html";
    public static final String COUPON_HELP_URL = WEB + "/coupon/help.html";
    public static final String GRADE_URL = WEB + "/grade/index.html";
    public static final String GRADE_HELP_URL = WEB + "/grade/help.html";
    public static final String GAINS_URL = WEB + "/gains/index.html";
    public static final String INVITE_URL = WEB + "/invite/index.html";
    public static final String INVITE_INPUT_CODE_URL = WEB + "/invite/inputCode.html";
    public static final String PRICE_RULE_URL = WEB + "/rule/price.html";
    public static final String WANT_ENTER_URL = WEB + "/enter/index.html";
    public static final String REAL_NAME_AUTH_URL = WEB + "/certify/realName.html?";
    public static final String SKILL_CARD_SHARE_URL = WEB + "/share/skillCard.html";
}
