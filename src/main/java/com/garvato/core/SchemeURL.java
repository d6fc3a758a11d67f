/*
 * Defines the shared scheme string and the path constants that name pages reachable through it.
 * Each is a static final String with a constant initializer, so Java copies the literal into every
 * class that uses it, and changing a value needs those classes recompiled as well. There is no
 * logic; the paths differ in letter case from one group to the next (TASK, Task, CASH, Cash), so
 * callers should always use the constant rather than retype the string.
 */
package com.garvato.core;

/**
 * scheme 链接地址列表
 */

public class SchemeURL {

    /**
     * 统一scheme
     */
    public static final String SCHEME = "garvato";

    /**
     * 登录协议
     */
    public static final String LOGIN_MAIN_PATH = "/Login/Main";

    /**
     * 游戏库
     */
    public static final String AGGREGATION_GAME_PATH = "/AggregationPage/Game";

    /**
     * 预约跳转
     */
    public static final String MOBILE_LIVE_PREVIEW_PATH = "/MobileLive/PreViewPage";

    /**
     * 短视频赚钱任务接合
     */
    public static final String TINY_VIDEO_TASK_PATH = "/TinyVideo/TASK";
    /**
     * 短视频：个人聊天，消息列表
     */
    public static final String TINY_VIDEO_MESSAGE_PATH = "/TinyVideo/MESSAGE";
    /**
     * 短视频任务：短视频赚钱
     */
    public static final String TINY_VIDEO_TASK_CASH_PATH = "/TinyVideo/TASK/Cash";

    /**
     * Sits under the /TinyVideo/TASK prefix shared with the other task paths, but as a direct
     * child, not under /Cash like the withdraw select path.
     */
    public static final String TINY_VIDEO_TASK_WITHDRAW_RECORD_PATH = "/TinyVideo/TASK/WithdrawRecord";

    /**
     * Sibling of the withdraw record path, also a direct child of /TinyVideo/TASK.
     */
    public static final String TINY_VIDEO_TASK_MELON_COIN_RECORD_PATH = "/TinyVideo/TASK/MelonCoinRecord";

    /**
     * 短视频任务：提现选择
     */
    public static final String TINY_VIDEO_TASK_WITHDRAW_SELECT_PATH = "/TinyVideo/TASK/Cash/WithDrawSelect";

    /**
     * 短视频任务：提现帐号验证
     */
    public static final String TINY_VIDEO_TASK_WITHDRAW_VERIFY_PATH = "/TinyVideo/TASK/CASH/WithdrawVerify";

    /**
     * 短视频任务：提现申请结果
     */
    public static final String TINY_VIDEO_TASK_WITHDRAW_RESULT_PATH = "/TinyVideo/TASK/CASH/WithdrawResult";

    /**
     * 短视频任务：我的徒弟列表
     */
    public static final String TINY_VIDEO_APPRENTICE_LIST_PATH = "/TinyVideo/ApprenticeList";

    /**
     * 短视频任务：招收徒弟
     */
    public static final String TINY_VIDEO_MASTER_INVITE_PATH = "/TinyVideo/Task/Master/Invite";

    /**
     * 分享短视频
     */
    public static final String TINY_VIDEO_TASK_CASH_SHARE_PATH = "/TinyVideo/TASK/Cash/share";

    /**
     * 音视频混播
     */
    public static final String YY5_LIVE_INDEX_HOME_PATH = "/YY5LiveIndex/Home";

    /**
     * 附近tab_home
     */
    public static final String NEARBY_HOME_TAB_PATH = "/Nearby/HomeTab";

    /**
     * 发现tab_home
     */
    public static final String DISCOVERY_HOME_PATH = "/Discovery/Home";

    /**
     * 我的tab_home
     */
    public static final String ME_HOME_PATH = "/Me/Home";

    /**
     * 微拍tab_home
     */
    public static final String TINY_VIDEO_HOME_PATH = "/TinyVideo/Home";

    /**
     * Shares the /Entrance prefix with ENTRANCE_REDIRECT_PATH; the two differ only in the last
     * segment.
     */
    public static final String ENTRANCE_MAIN_ACTIVITY_PATH = "/Entrance/MainActivity";

    /**
     * A separate string from NEARBY_HOME_TAB_PATH (/Nearby/HomeTab), so the two must not be
     * swapped.
     */
    public static final String NEARBY_HOME_PATH = "/Nearby/Home";

    /**
     * Shares the /Discovery prefix with DISCOVERY_HOME_PATH.
     */
    public static final String DISCOVERY_MORE_PATH = "/Discovery/More";

    /**
     * Second member of the /Entrance group.
     */
    public static final String ENTRANCE_REDIRECT_PATH = "/Entrance/Redirect";

    /**
     * The only constant under the /WolfGame prefix.
     */
    public static final String WOLF_GAME_HOME_PATH = "/WolfGame/Home";

    /**
     * Shares the /PayOne prefix with PAY_ONE_REDIRECT_HALL_PATH.
     */
    public static final String PAY_ONE_HALL_PATH = "/PayOne/Hall";

    /**
     * Differs from PAY_ONE_HALL_PATH only by its last segment, RedirectHall instead of Hall.
     */
    public static final String PAY_ONE_REDIRECT_HALL_PATH = "/PayOne/RedirectHall";

    /**
     * 微拍 关注页
     */
    public static final String TINY_VIDEO_ATTENTION_PATH = "/TinyVideo/Attention";
    /**
     * 微拍 广场
     */
    public static final String TINY_VIDEO_SQUARE_PATH = "/TinyVideo/Square";
    /**
     * 微拍 神曲
     */
    public static final String TINY_VIDEO_SHENQU_PATH = "/TinyVideo/Shenqu";
    /**
     * 微拍 音乐页（神曲入口）
     */
    public static final String TINY_VIDEO_MUSIC_PATH = "/TinyVideo/Music";
    /**
     * 微拍 同城
     */
    public static final String TINY_VIDEO_SAME_CITY_PATH = "/TinyVideo/SameCity";
    /**
     * 微拍  打开神曲列表
     */
    public static final String TINY_VIDEO_OPEN_SHENQU_PATH = "/TinyVideo/openShenqu";

    /**
     * Lives under /MessageCenter, apart from TINY_VIDEO_MESSAGE_PATH, which sits under /TinyVideo.
     */
    public static final String MESSAGE_CENTER_MAIN_PAGE_PATH = "/MessageCenter/MessageMainPage";

    /**
     * 打开web页
     */
    public static final String WEB_FEATURES_PATH = "/Web/Features";
}
