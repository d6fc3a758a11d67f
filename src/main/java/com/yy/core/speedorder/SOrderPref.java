/*
 * Stores order-related settings in a private SharedPreferences file named SOrderPref, behind a
 * lazily created singleton. Most keys get the current AuthCore uid appended, so each user keeps
 * separate values. Start times, game positions and the can-to flag are shared by all users on the
 * device. Every accessor goes through getInstance(), so it acts on the singleton whichever
 * instance it is called on. Logout resets only the two game-position slots.
 */
package com.yy.core.speedorder;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.YSharedPref;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;

public class SOrderPref extends YSharedPref {

    private static SOrderPref instance;
    public static final String PREF_NAME = "SOrderPref";
    public static final String bindPhoneKey = "key_is_bind_phone";

    private SOrderPref(SharedPreferences pref) {
        super(pref);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the app context must
     * already be set in AppContextHolder.
     */
    public static synchronized SOrderPref getInstance() {
        if (instance == null) {
            SharedPreferences preferences = AppContextHolder.getInstance().getAppContext().getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE);
            instance = new SOrderPref(preferences);
        }
        return instance;
    }

    public void putUserString(String key, String value) {
        // The uid is appended with no separator, so key abc for uid 12 becomes abc12. putUserText
        // writes the same key form, so the two setters are interchangeable.
        SOrderPref.getInstance().setString(key + AuthCore.getInstance().getUid(), value);
    }

    public String getUserJsonArray(String key) {
        // Reads the same key as getUserString; only the default differs, [] here versus an empty
        // string there.
        return SOrderPref.getInstance().getStringOrDefault(key + AuthCore.getInstance().getUid(), "[]");
    }


    public String getUserString(String key) {
        return SOrderPref.getInstance().getStringOrDefault(key + AuthCore.getInstance().getUid(), "");
    }

    public void putUserText(String key, String value) {
        SOrderPref.getInstance().setString(key + AuthCore.getInstance().getUid(), value);
    }


    public int getUserInt(String key) {
        // Returns -1 when nothing is stored for this user.
        return SOrderPref.getInstance().getInt(key + AuthCore.getInstance().getUid(), -1);
    }

    public void putUserInt(String key, int value) {
        SOrderPref.getInstance().setInt(key + AuthCore.getInstance().getUid(), value);
    }


    public long getLastStartTime() {
         return SOrderPref.getInstance().getLongOrMinusOne("key_last_start_time");
    }

    /**
     * The parameter is the value to store, not a key.
     */
    public void setLastStartTime(long key) {
        SOrderPref.getInstance().setLong("key_last_start_time", key);
    }

    public long getLastStartTimeB() {
        return SOrderPref.getInstance().getLongOrMinusOne("key_last_start_time_b");
    }

    public void setLastStartTimeB(long key) {
        SOrderPref.getInstance().setLong("key_last_start_time_b", key);
    }

    public int getLastGamePosition(int key) {
        // The argument picks a slot, so slots 0 and 1 read keys ending in 0 and 1; an unset slot
        // reads 0.
        return SOrderPref.getInstance().getInt("key_last_game_position" +key, 0);
    }

    public void setLastGamePosition(int key, int val) {
        SOrderPref.getInstance().setInt("key_last_game_position" +key, val);
    }

    public int getPayMethod() {
        // Reads 0 when no pay method is stored for the user.
        return SOrderPref.getInstance().getInt("key_pay_method_" + AuthCore.getInstance().getUid(), 0);
    }

    public void setPayMethod(int key) {
         SOrderPref.getInstance().setInt("key_pay_method_" + AuthCore.getInstance().getUid(), key);
    }

    /**
     * Whether the user has confirmed the pay tip; it is kept per user and reads false until then.
     */
    public boolean isPayTipConfirmed() {
        return SOrderPref.getInstance().getBoolean("key_pay_tip_confirmed_" + AuthCore.getInstance().getUid(), false);
    }

    public void setPayTipConfirmed(boolean confirmed) {
        SOrderPref.getInstance().setBoolean("key_pay_tip_confirmed_" + AuthCore.getInstance().getUid(), confirmed);
    }

    public void setCanTo(boolean canTo) {
         SOrderPref.getInstance().setBoolean("key_is_can_to", canTo);
    }

    public boolean isCanTo() {
        // Defaults to true and is not tied to a user.
        return SOrderPref.getInstance().getBoolean("key_is_can_to",true);
    }

    public void setOrder(boolean isOK) {
         SOrderPref.getInstance().setBoolean("key_is_order_" + AuthCore.getInstance().getUid(), isOK);
    }

    public boolean isOrder() {
        return SOrderPref.getInstance().getBoolean("key_is_order_" + AuthCore.getInstance().getUid(), false);
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLogout() {
        SOrderPref.getInstance().setLastGamePosition(0, 0);
        SOrderPref.getInstance().setLastGamePosition(1, 0);
    }
}
