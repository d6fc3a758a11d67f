/*
 * A process-wide singleton holding the push settings. initPush keeps the application context and
 * loads the saved on/off choice, which defaults to on; setNotifyEnabled changes the choice in
 * memory and saves it once a context is known. A separate one-shot flag, set by enableRevertCount
 * and cleared by takeRevertCount, is consumed by YYAppReceiver.
 */
package com.yy.mobile.ui.notify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's end of push messages: whether the user lets them show, and the unread count that an
 * opened push turns back. A push reaches the app's screens as an ordered {@link #PUSH_MSG_ACTION}
 * broadcast with the message in its "info" extra.
 */
public class NotifyCenter {

    public static final String PUSH_MSG_ACTION = "com.yy.mobile.PUSH_MSG_ACTION";

    private static final String PREFS = "notify_center";
    private static final String KEY_ENABLED = "notify_enabled";

    private static NotifyCenter instance;

    private Context context;
    private boolean notifyEnabled = true;
    private boolean revertCount;

    /**
     * Created lazily under the class lock, so threads that call this first at the same time share
     * one instance.
     */
    public static synchronized NotifyCenter getInstance() {
        if (instance == null) {
            instance = new NotifyCenter();
        }
        return instance;
    }

    /** Reads the user's choice of whether pushes show. */
    public void initPush(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        notifyEnabled = prefs().getBoolean(KEY_ENABLED, true);
    }

    public void register(Context context) {
        // Only fills in a missing context; a context set earlier by initPush or register is kept.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        // Before any context is set, the choice lives only in memory and is lost when the process
        // restarts; prefs() needs a context, hence the check.
        if (context != null) {
            prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    /** An opened push was not an IM one: the next unread count it brought is to be turned back. */
    public void enableRevertCount() {
        revertCount = true;
    }

    /** Whether a count is to be turned back; asking clears it. */
    public boolean takeRevertCount() {
        // Reading and clearing the flag together means each enableRevertCount is acted on at most
        // once.
        boolean revert = revertCount;
        revertCount = false;
        return revert;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
