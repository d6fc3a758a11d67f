/*
 * Stores app-wide settings and one-time flags in a private SharedPreferences file named by
 * PREF_NAME, reached through one lazily created instance of the SharedPref wrapper. Each static
 * getter and setter pair reads and writes a single key. Many keys have the user id appended, so
 * each account keeps its own flag. "First time" flags default to true until they are stored as
 * false, while the other flags default to false.
 */
package com.yy.common.util.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.pref.SharedPref;

/**
 * @ClassName: CommonPref
 * @Description: 常用的存储
 */
public class CommonPref extends SharedPref {

    /**
     * Changing this name points every accessor at a different preferences file, so values already
     * saved are no longer seen.
     */
    public static final String PREF_NAME = "CommonPref";

    private static CommonPref instance;

    private CommonPref(SharedPreferences preferences) {
        super(preferences);
    }

    /**
     * The application context must already be set in AppContextHolder before the first call; the
     * class lock keeps two callers from both creating the instance.
     */
    public synchronized static CommonPref getInstance() {
        if (instance == null) {
            SharedPreferences preferences = AppContextHolder.getInstance().getAppContext().getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE);
            instance = new CommonPref(preferences);
        }
        return instance;
    }

    public synchronized static void setTabTitles(String result) {
        // Null or empty input is ignored, so an earlier saved value is kept rather than erased.
        if (!TextUtils.isEmpty(result)) {
            getInstance().putString("tabTitles", result);
        }
    }

    public synchronized static String getTabTitles() {
        return getInstance().get("tabTitles");
    }

    public static void setFirstOpen(String time) {
        getInstance().putString("is_first_open", time);
    }

    public static String getFirstOpen() {
        return getInstance().get("is_first_open");
    }

    public static int getRoomGuideValue() {
        // Returns 0 when the key has never been written.
        return getInstance().getInt("show_room_guide_value", 0);
    }

    public static void setRoomGuideValue(int value) {
        getInstance().putInt("show_room_guide_value", value);
    }

    public static void setFirstShowMaiTip(long uid, boolean isFirst) {
        // The uid is joined straight onto the key: uid 123 gives "is_first_show_mai_tip123", so
        // each user's flag is stored apart.
        getInstance().putBoolean("is_first_show_mai_tip" + uid, isFirst);
    }

    public static boolean isFirstShowMaiTip(long uid) {
        // Defaults to true, so the tip counts as unseen until setFirstShowMaiTip stores false for
        // that uid.
        return getInstance().getBoolean("is_first_show_mai_tip" + uid, true);
    }

    public static boolean isJoinMyRoomRemind() {
        return getInstance().getBoolean("join_my_room_remind", true);
    }

    public static void setJoinMyRoomRemind(boolean enable) {
        getInstance().putBoolean("join_my_room_remind", enable);
    }

    public static boolean isRegisterJustNow(long uid) {
        // Defaults to false when nothing has been stored for this uid.
        return getInstance().getBoolean("register_just_now" + uid, false);
    }

    public static void setRegisterJustNow(long uid, boolean isRegisterJustNow) {
        getInstance().putBoolean("register_just_now" + uid, isRegisterJustNow);
    }

    public static boolean isFromStartServicePush(long uid) {
        return getInstance().getBoolean("is_from_start_service_push" + uid, false);
    }

    public static void setFromStartServicePush(long uid, boolean isFromStartServicePush) {
        getInstance().putBoolean("is_from_start_service_push" + uid, isFromStartServicePush);
    }

    public static void setFirstOpenChatRoom(long uid, boolean isFirst) {
        getInstance().putBoolean("is_first_open_chat_room" + uid, isFirst);
    }

    public static boolean isFirstOpenChatRoom(long uid) {
        return getInstance().getBoolean("is_first_open_chat_room" + uid, true);
    }

    public static void setFirstOpenRoomRank(long uid, boolean isFirst) {
        getInstance().putBoolean("is_first_open_room_rank" + uid, isFirst);
    }

    public static boolean isFirstOpenRoomRank(long uid) {
        return getInstance().getBoolean("is_first_open_room_rank" + uid, true);
    }

    public static void setHomeRecommendClick(long uid, String clickPage) {
        // Unlike the keys above, this key has an underscore before the uid: uid 123 gives
        // "home_recommend_click_123".
        getInstance().putString("home_recommend_click_" + uid, clickPage);
    }

    public static String getHomeRecommendClick(long uid) {
        return getInstance().get("home_recommend_click_" + uid);
    }

    public static void setMenuFirstOpenOrderSwitch(long uid, boolean isFirst) {
        getInstance().putBoolean("menu_first_open_order_switch_" + uid, isFirst);
    }

    public static boolean isMenuFirstOpenOrderSwitch(long uid) {
        return getInstance().getBoolean("menu_first_open_order_switch_" + uid, true);
    }

    public static void setMenuFirstOpen(long uid, boolean isFirst) {
        getInstance().putBoolean("menu_first_open_" + uid, isFirst);
    }

    public static boolean isMenuFirstOpen(long uid) {
        return getInstance().getBoolean("menu_first_open_" + uid, true);
    }

    public static void setShowCloseOrderSwitchTipsDialog(long uid, boolean isNeedShow) {
        getInstance().putBoolean("show_close_order_switch_tips_dialog_" + uid, isNeedShow);
    }

    public static boolean isShowCloseOrderSwitchTipsDialog(long uid) {
        return getInstance().getBoolean("show_close_order_switch_tips_dialog_" + uid, true);
    }

    public static void setChannelGiftList(String giftIds) {
        // Same empty-input guard as setTabTitles: a blank list never overwrites the saved one.
        if (!TextUtils.isEmpty(giftIds)) {
            getInstance().putString("channel_gift_list", giftIds);
        }
    }

    public static String getChannelGiftList() {
        // Returns null when no list has been saved.
        return getInstance().getString("channel_gift_list", null);
    }
}
