/*
 * Shared string constants: a platform id, a signing key, a flavor name, keys for sound, vibration
 * and notice settings, two event names and two fragment tags.
 */
package com.garvato.core;

public class Constant {

    public final static String PLATFORM_ID = "melon-android";

    public final static String signingKey = "YOUR_SIGNING_KEY";

    public static final String PRODUCT_FLAVOR = "yym108and";

    /**
     * Each switch and settings key equals its constant name in lowercase. The two event names
     * further down keep their uppercase names as values.
     */
    public static final String VOICE_SWITCH = "voice_switch";

    public static final String VIBRATE_SWITCH = "vibrate_switch";

    public static final String NOTICE_SETTINGS = "notice_settings";

    public static final String INNER_VIBRATE_SWITCH = "inner_vibrate_switch";

    public static final String INNER_VOICE_SWITCH = "inner_voice_switch";

    public static final String MAIN_ACTIVITY_ON_NEW_INTENT = "MAIN_ACTIVITY_ON_NEW_INTENT";

    public static final String MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE = "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE";

    /*基本业务fragment，与子fragemnt tag*/
    public static final String TAG_FRAGMENT = "tag_fragment";
    public static final String TAG_CHILD_FRAGMENT  = "tag_child_fragment";
}
