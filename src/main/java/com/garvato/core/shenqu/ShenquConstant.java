/*
 * Collects the string and int constants shared by this feature: action names, screen route names,
 * key strings and numeric codes, plus a small Type enum. Nothing here has behaviour. Each value
 * matters only as an exact string or number that the code producing it and the code reading it
 * must agree on.
 */
package com.garvato.core.shenqu;

public class ShenquConstant {
    /**
     * Each action value is its own constant name, except SHENQU_ACTION_LIST, whose value is
     * SHENQU_ACTION_SHENQU_LIST.
     */
    public static final String SHENQU_ACTION_LIST = "SHENQU_ACTION_SHENQU_LIST";
    public static final String SHENQU_ACTION_SHORTVIDEO_LIST = "SHENQU_ACTION_SHORTVIDEO_LIST";
    public static final String SHENQU_ACTION_SHORTVIDEO_TOPIC = "SHENQU_ACTION_SHORTVIDEO_TOPIC";
    public static final String SHENQU_ACTION_PLAY = "SHENQU_ACTION_PLAY";
    public static final String SHENQU_ACTION_START_SKETCH = "SHENQU_ACTION_START_SKETCH";
    public static final String SHENQU_ACTION_VIDEO_RECORD = "SHENQU_ACTION_VIDEO_RECORD";
    public static final String SHENQU_ACTION_ME_SHORT_VIDEO = "SHENQU_ACTION_ME_SHORT_VIDEO";
    public static final String SHENQU_ACTION_OTHER_SHORT_VIDEO = "SHENQU_ACTION_OTHER_SHORT_VIDEO";

    /**
     * EXTRA_KEY sits outside the Key interface, and its value "KEY" matches none of the strings
     * declared there.
     */
    public static final String EXTRA_KEY = "KEY";

    public static final String PLAYER_CORE = "playercore";

    /**
     * Every route value differs from the others, so matching on a string yields at most one
     * constant.
     */
    public interface ToActivity {
        String TO_ACTIVITY_MAIN = "ToActivityShenquMain";

        String TO_ACTIVITY_LIKED_LIST = "ToActivityShenquLikedList";

        String TO_ACTIVITY_PRODUCTION = "ToActivityProduction";

        String TO_ACTIVITY_VIDEO_LOCAL = "ToActivityVideoLocal";

        String TO_ACTIVITY_MY_INFO = "ToActivityMyShenquInfo";

        String TO_ACTIVITY_VIDEO_TOPIC_GROUP = "ToActivityVideoTopicGroup";

        String TO_ACTIVITY_TINY_VIDEO_TOPIC = "ToActivityTinyVideoTopic";

        String TO_ACTIVITY_VIDEO_TOPIC_GROUP_VIA_MAIN = "ToActivivyVideoTopicGroupViaMain";

        String TO_ACTIVITY_SQUARE = "ToActivityShenquVideoSquare";

        String TO_ACTIVITY_UGC_VIDEO_VIA_MAIN = "ToActivityUGCVideoViaMain";

        String TO_ACTIVITY_SHORT_VIDEO_DISPLAY = "ToActivityShortVideoDisplay";

        String TO_ACTIVITY_VIDEO_RECORD = "ToActivityVideoRecord";

        String TO_ACTIVITY_ME_VIDEO = "ToActivityMeVideo";

        String TO_ACTIVITY_OTHER_VIDEO = "ToActivityOtherVideo";
    }

    /**
     * Source codes run 0 to 10 and 13 to 19; 11 and 12 have no constant here.
     */
    public interface SmallVideoSourceFrome {
        int SOURCE_FROM_0 = 0;
        int SOURCE_FROM_1 = 1;
        int SOURCE_FROM_2 = 2;
        int SOURCE_FROM_3 = 3;
        int SOURCE_FROM_4 = 4;
        int SOURCE_FROM_5 = 5;
        int SOURCE_FROM_6 = 6;
        int SOURCE_FROM_7 = 7;
        int SOURCE_FROM_8 = 8;
        int SOURCE_FROM_9 = 9;
        int SOURCE_FROM_10 = 10;
        int SOURCE_FROM_13 = 13;
        int SOURCE_FROM_14 = 14;
        int SOURCE_FROM_15 = 15;
        int SOURCE_FROM_16 = 16;
        int SOURCE_FROM_17 = 17;
        int SOURCE_FROM_18 = 18;
        int SOURCE_FROM_19 = 19;
    }

    /**
     * Strategy codes are grouped by tens: 1 to 6, 11 to 13, 21 to 23 and 31 to 34.
     */
    public interface CameraWorkFlowStrategy {
        int CAMERA_STRATEGY_1 = 1;
        int CAMERA_STRATEGY_2 = 2;
        int CAMERA_STRATEGY_3 = 3;
        int CAMERA_STRATEGY_4 = 4;
        int CAMERA_STRATEGY_5 = 5;
        int CAMERA_STRATEGY_6 = 6;

        int CAMERA_STRATEGY_11 = 11;
        int CAMERA_STRATEGY_12 = 12;
        int CAMERA_STRATEGY_13 = 13;

        int CAMERA_STRATEGY_21 = 21;
        int CAMERA_STRATEGY_22 = 22;
        int CAMERA_STRATEGY_23 = 23;

        int CAMERA_STRATEGY_31 = 31;
        int CAMERA_STRATEGY_32 = 32;
        int CAMERA_STRATEGY_33 = 33;
        int CAMERA_STRATEGY_34 = 34;
    }


    /**
     * Mostly key strings, with a few int members such as KEY_FLAG_2, KEY_FLAG_33 and KEY_FLAG_127
     * and the KEY_TYPE codes mixed in as plain numbers.
     */
    public interface Key {
        String KEY_UID = "uid";
        String KEY_GENDER = "gender";
        String KEY_QUPAI_UID = "QuPaiUid";
        String KEY_YYUID = "key_yyuid";
        String KEY_VIDEO_URL = "videoUrl";
        String KEY_SHENQU_ID = "shenquId";
        String KEY_DPI = "dpi";
        String KEY_EXTEND = "extend";
        String KEY_NAV_ID = "NAV_ID";
        String KEY_COUNT = "count";

        String KEY_GROUP_TOPIC = "group_topic";
        String KEY_VIDEO_TOPIC = "video_topic";

        String KEY_PLAY_SNAPSHOT_URL = "extra_key_play_snapshort_url";    // 封面链接
        String KEY_PLAY_ALGORITHM_TYPE = "extra_key_play_algorithmtype";
        String KEY_PLAY_FROM = "extra_key_play_from";                    //当前入口
        String KEY_PLAY_USER_LOGO_URL = "extra_key_play_user_logo_url";
        String KEY_PLAY_USER_LOGO_INDEX = "extra_key_play_user_logo_index";
        String KEY_PLAY_LABEL_TYPE = "extra_key_play_label_type";
        String KEY_PLAY_LABEL_NAME = "extra_key_play_label_name";

        String KEY_SHENQU_MAIN_FRAGMENT = "shenqu_main_fragment";
        String KEY_MAIN_SHENQU_TAB = "extra_main_shenqu_tab";

        String KEY_CAMERA_WORKFLOW_STRATEGY = "key_camera_workflow_strategy";
        String KEY_FROM_TOPIC = "key_from_topic";

        String KEY_JUMP_TO_PATH = "key_jump_to_path";
        String KEY_JUMP_FROM_PATH = "key_jump_from_path";

        int KEY_FLAG_2 = 2;

        /**
         * These keys use a dotted, package-style value unlike the short keys above, so they cannot
         * equal any of those plain names.
         */
        String KEY_UGC_VIDEO_ID = "com.yy.mobile.ui.ugc.video_id";
        String KEY_UGC_VIDEO_URL = "com.yy.mobile.ui.ugc.video_url";
        String KEY_UGC_VIDEO_DPI = "com.yy.mobile.ui.ugc.video_dpi";

        int KEY_FLAG_33 = 33;
        String KEY_UGC_VIDEO = "com.yy.mobile.ui.ugc.video";
        String KEY_UGC_VIDEO_TAG = "com.yy.mobile.ui.ugc.vieo.tag";

        String KEY_SHENQU_ID_EXTRA = "com.yy.mobile.ui.shenqu.shenqu_id";
        int KEY_FLAG_127 = 127;
        String KEY_COME_FROM_ID = "com.yy.mobile.ui.shenqu.come_from_id";
        String KEY_PARAM_VIDEO_URL = "param_video_url";
        String VIDEO_COMMUNITY_TAB = "VideoCommunityTab";

        int KEY_TYPE_0 = 0;
        int KEY_TYPE_1 = 1;
        int KEY_TYPE_2 = 2;
        String KEY_FRAGMENT_TYPE = "fragment_type";

        String KEY_RESOURCE_URL = "garvato://Shenqu/TV/D/resid/url";
    }

    /**
     * Declared in the order None, Shenqu, ShortVideo, so their ordinals are 0, 1 and 2; reordering
     * the constants would change those ordinals.
     */
    public enum Type {
        None,
        Shenqu,
        ShortVideo;
    }
}
