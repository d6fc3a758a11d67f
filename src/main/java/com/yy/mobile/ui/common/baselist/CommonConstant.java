/*
 * Holds shared constants for other classes: millisecond durations, string keys, and small integer
 * codes, states, modes, kinds, levels and types. Every field is a static final primitive or String
 * with a constant initializer, so each one is a compile-time constant whose value is copied into
 * any class that uses it.
 */
package com.yy.mobile.ui.common.baselist;

public class CommonConstant {
    /**
     * 超时时间
     */
    public final static long TIMEOUT_10S_MS = 10 * 1000;

    /**
     * Every duration in this class is in milliseconds. For example, TIMEOUT_10S_MS is 10 * 1000 =
     * 10000.
     */
    public static final long ONE_SECOND_MS = 1000;

    /**
     * 2 * 60 * 1000 = 120000 ms. The int product is widened to long when it is assigned.
     */
    public static final long TWO_MINUTES_MS = 2 * 60 * 1000;


    /**
     * 3天:
     */
    public static final long THREE_DAYS_MS = (long) 3 * 24 * 60 * 1000 * 60;

    /**
     * The string values, not the constant names, are what callers pass around. Editing a value
     * changes the key that every user of the constant reads or writes.
     */
    public final static String KEY_SHOW = "show";

    public final static String KEY_SUPER_CONTEXT = "super_context";


    public final static int LIMIT_2000 = 2000;


    /**
     * The integer codes are 210 to 260 in steps of ten, plus 211 to 214. Only the numbers are
     * defined here.
     */
    public final static int CODE_210 = 210;

    public final static int CODE_220 = 220;

    public final static int CODE_230 = 230;

    public final static int CODE_240 = 240;

    public final static int CODE_250 = 250;

    public final static int CODE_260 = 260;

    public final static int CODE_211 = 211;

    public final static int CODE_212 = 212;

    public final static int CODE_213 = 213;

    public final static int CODE_214 = 214;

    /**
     * 开关A 开启
     */
    public static final int STATE_ON_A = 1;

    /**
     * 开关A 关闭
     */
    public static final int STATE_OFF_A = 0;

    /**
     * 开关B 开启
     */
    public static final int STATE_ON_B = 1;

    /**
     * 开关B 关闭
     */
    public static final int STATE_OFF_B = 0;

    /**
     * 模式 1
     */
    public static final int MODE_1 = 1;

    /**
     * 模式 2
     */
    public static final int MODE_2 = 2;

    /**
     * The KIND, LEVEL and TYPE constants are each equal to the number in their name. This file
     * gives them no other meaning.
     */
    public static final int KIND_0 = 0;

    public static final int KIND_1 = 1;

    public static final int LEVEL_0 = 0;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;


    /**
     * 附近的人接口请求的耗时
     */
    public static final String KEY_NEARBY_PAGE_LOAD_COST = "nearby_page_load_timecost";

    /**
     * Changing one of these key strings makes any data already stored under the old string
     * unreachable through this constant.
     */
    public static final String KEY_APPEAR_NEAR_SETTING_SWITCH = "APPEAR_NEAR_SETTING_SWITCH";

    /**
     * 开关保存的标记
     */
    public static final String KEY_HIIDO_ENV_SETTINGS = "HIIDO_ENV_SETTINGS_PREF_KEY";

    /**
     * The count constants hold their literal values, 1 and 2.
     */
    public static final int COUNT_1 = 1;

    public static final int COUNT_2 = 2;
    /**
     * 附近的人
     */
    public static final String KEY_NEARBY_CACHED_DATA = "share_pre_near_by_people_cached_data";

    /**
     * 附近的人tab上次访问的时间
     */
    public static final String KEY_NEARBY_CACHED_TIME = "share_pre_near_by_people_cached_time";

    /**
     * 附近的人 筛选性别
     */
    public static final String KEY_NEARBY_CACHED_GENDER = "share_pre_near_by_people_cached_gender";

    /**
     * 设置项 是否允许在附近列表展示
     */
    public static final String KEY_SHOW_NEARBY_PEOPLE = "share_pre_is_show_near_by_people";

    /**
     * This key string is used as given. Callers must match it exactly.
     */
    public static final String KEY_NEAR_LIVE_LOGIN_SUCCEED = "NEAR_LIVE_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE";


    /**
     * 推送新token的标记
     */
    public static final String KEY_YY_PUSH_NEW_TOKEN_TAG = "YY_PUSH_NEW_TOKEN_TAG";
}
