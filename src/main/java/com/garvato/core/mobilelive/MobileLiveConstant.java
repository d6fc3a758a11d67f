package com.garvato.core.mobilelive;

public class MobileLiveConstant {
    public static final String ENTRY_FROM_SEARCH = "entry_from_search";
    public static final String FROM_LIVING_HOME = "from_living_home";
    public static final String FROM_TYPE_MOMENT_LIST = "from_type_moment_list";
    public static final String FROM_TYPE_PERSONAL_MOMENT = "from_type_personal_moment";
    public static final int LIVE_FLAG = 5;
    public static final int LIVE_PAGE_TYPE = 6;
    public static final String LIVING_HOME = "living_home";
    public static final String REPLAY_FROM_ANCHOR_WORKS = "replay_from_anchor_works";
    public static final String REPLAY_PATH_ANCHOR = "replay_path_anchor";
    public static final String REPLAY_PATH_DEFAULT = "replay_path_default";
    public static final String REPLAY_PATH_USER = "replay_path_user";
    public static final String REPLAY_TYPE_CHANNEL = "replay_type_channel";
    public static final String REPLAY_TYPE_DEFAULT = "replay_type_default";
    public static final String REPLAY_TYPE_VOICE = "replay_type_voice";
    public static final String SOURCE_HOME_PAGE = "source_home_page";
    public static final String TYPE_REPLAY = "type_replay";
    public static final String UMENG_LIVE_SQUARE_ENNTER_MOBILE_MODE_TITLE = "umeng_live_square_ennter_mobile_mode_title";
}
