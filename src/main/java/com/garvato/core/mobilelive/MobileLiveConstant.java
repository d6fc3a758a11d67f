/*
 * Holds only int and String constants, so nothing here checks which code space a value came from.
 */
package com.garvato.core.mobilelive;

/**
 * Names and codes of the mobile live and replay pages: where a replay was opened from (the path
 * extra), what kind of replay is played and where a live entry came from.
 */
public class MobileLiveConstant {
    /** Replay paths: which page opened the replay. */
    public static final int REPLAY_PATH_DEFAULT = 0;
    /**
     * Path codes 0 to 10 are all distinct, so a value read from the path extra matches exactly one
     * constant of this group.
     */
    public static final int REPLAY_PATH_USER = 1;
    public static final int REPLAY_PATH_ANCHOR = 2;
    public static final int LIVE_PAGE_TYPE = 3;
    public static final int FROM_LIVING_HOME = 4;
    public static final int LIVING_HOME = 5;
    public static final int SOURCE_HOME_PAGE = 6;
    public static final int REPLAY_FROM_ANCHOR_WORKS = 7;
    public static final int TYPE_REPLAY = 8;
    public static final int FROM_TYPE_MOMENT_LIST = 9;
    public static final int FROM_TYPE_PERSONAL_MOMENT = 10;

    /** Replay kinds. */
    public static final int REPLAY_TYPE_DEFAULT = 0;
    /**
     * Replay kinds restart at 0, so 1 is REPLAY_PATH_USER as a path and REPLAY_TYPE_CHANNEL as a
     * kind; only where the value came from tells them apart.
     */
    public static final int REPLAY_TYPE_CHANNEL = 1;
    public static final int REPLAY_TYPE_VOICE = 2;

    /** Live plug-in entry index for a start from the search page. */
    public static final int ENTRY_FROM_SEARCH = 1;

    /** Data handed with a navigation that leads into a live page. */
    public static final String LIVE_FLAG = "live_flag";

    /** Preference key: whether the mobile live mode title of the live square was entered. */
    public static final String UMENG_LIVE_SQUARE_ENNTER_MOBILE_MODE_TITLE = "umeng_live_square_ennter_mobile_mode_title";
}
