/*
 * Static helpers that store timestamps in preferences and test whether enough wall-clock time has
 * passed since them: ten minutes for the notify timer and one minute for the tab-switch timer.
 * Callers stamp a timer with now() and later poll the matching expiry check; a main-activity
 * lifecycle flag is stored alongside.
 */
package com.yy.mobile.ui.community;

import com.yy.mobile.util.pref.PreferenceManager2;

public class RefreshTimer {
    public static final String KEY_NOTIFY_INTERVAL_TIMER="notify_interval_timer";
    //刷新间隔十分钟：10 * 60 * 1000 = 600000L
    public static final long NOTIFY_INTERVAL_MILLIS = 10 * 60 * 1000;
    
    public static final String KEY_NOTIFY_SWITCH_TAB_TIMER="notify_switch_tab_timer";
    //刷新间隔一分钟：1 * 60 * 1000 = 60000L
    public static final long SWITCH_TAB_INTERVAL_MILLIS = 1 * 60 * 1000;

    public static final String KEY_MAIN_ACTIVITY_STATUS="main_acvivity_status";
    
    public static long now(){
        return System.currentTimeMillis();
    }
    
    public static void setNotifyIntervalTimer(long timer){
        PreferenceManager2.instance().putLong(KEY_NOTIFY_INTERVAL_TIMER, timer);
    }
    
    public static long getNotifyIntervalTimer(){
        return PreferenceManager2.instance().getLong(KEY_NOTIFY_INTERVAL_TIMER,0);
    }
    
    /**
     * With no stored value the timer reads 0, so the difference is the whole epoch time and an
     * unset timer counts as expired. For example, stamped at 1000000 and checked at 1500000 gives
     * 500000, which is below 600000, so the result is false.
     */
    public static boolean isNotifyIntervalExpired(){
        long now = now();
        long timer = getNotifyIntervalTimer();
        long distanceTime = now - timer;
        if(distanceTime < NOTIFY_INTERVAL_MILLIS){
            return false;
        }
        return true;
    }
    
    public static void setSwitchTabTimer(long timer){
        PreferenceManager2.instance().putLong(KEY_NOTIFY_SWITCH_TAB_TIMER, timer);
    }
    
    public static long getSwitchTabTimer(){
        return PreferenceManager2.instance().getLong(KEY_NOTIFY_SWITCH_TAB_TIMER,0);
    }
    
    /**
     * Same test against one minute; if the clock moves back below the stored stamp, the difference
     * goes negative and the check returns false.
     */
    public static boolean isSwitchTabExpired(){
        long now = now();
        long timer = getSwitchTabTimer();
        long distanceTime = now - timer;
        if(distanceTime < SWITCH_TAB_INTERVAL_MILLIS){
            return false;
        }
        return true;
    }
    
    /**
     * 主activity是否走了生命周期
     * @param status
     */
    public static void setMainActivityStatus(Boolean status){
        PreferenceManager2.instance().putBoolean(KEY_MAIN_ACTIVITY_STATUS, status);
    }
    
    /**
     * 主activity是否走了生命周期
     */
    public static boolean isMainActivityStatus(){
        // Reads true when the flag was never stored.
        return PreferenceManager2.instance().getBoolean(KEY_MAIN_ACTIVITY_STATUS, true);
    }
    
}
