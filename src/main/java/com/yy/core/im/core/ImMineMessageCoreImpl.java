/*
 * Keeps the current user's message switches and chat push state in a private SharedPreferences
 * file, each key suffixed with the user's uid so that accounts on one device don't share values.
 * The singleton holds no state of its own: every read and write goes to the preferences. The
 * setters and the push-state request answer through the IMineMessageClient observer with a result
 * code of 0, or -1 when no app context is available.
 */
package com.yy.core.im.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;

/**
 * The user's own message settings (switches such as CHAT_MSG_NOTICE_SETTING_SWITCH, on until set
 * off) and the chat push state (0 push, 1 no push), kept per user on the device. Each change is
 * answered through IMineMessageClient.
 */
public class ImMineMessageCoreImpl {

    private static final String TAG = "ImMineMessageCoreImpl";
    private static final String PREF_NAME = "ImMineMessage";
    private static final String KEY_CHAT_PUSH_STATE = "chat_push_state";

    private static ImMineMessageCoreImpl instance;

    public static synchronized ImMineMessageCoreImpl getInstance() {
        if (instance == null) {
            instance = new ImMineMessageCoreImpl();
        }
        return instance;
    }

    private ImMineMessageCoreImpl() {
    }

    private IMineMessageClient client() {
        return NotificationCenter.INSTANCE.getObserver(IMineMessageClient.class);
    }

    private SharedPreferences pref() {
        Context context = AppContextHolder.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Example: key "chat_push_state" with uid 42 becomes "chat_push_state_42"; the uid is read at
     * each call, so values follow whoever is logged in.
     */
    private static String userKey(String key) {
        return key + "_" + AuthCore.getInstance().getUid();
    }

    /** The setting's stored value; true until it was set off. */
    public boolean getUserMsgSetting(String key) {
        SharedPreferences pref = pref();
        // With no context the setting reads as on, the same as a key that was never written.
        return pref == null || pref.getBoolean(userKey(key), true);
    }

    public void saveUserMsgSetting(String key, boolean value) {
        SharedPreferences pref = pref();
        if (pref != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            pref.edit().putBoolean(userKey(key), value).apply();
        }
    }

    /** Changes the setting; the answer carries the task id back. */
    public void setUserMsgSetting(int taskId, String key, boolean value) {
        MLog.info(TAG, "setUserMsgSetting %s=%b task %d", key, value, taskId);
        saveUserMsgSetting(key, value);
        // The code is -1 when there was no context to save into, else 0; the stored value is not
        // read back.
        client().onUpdateUserMsgSettingState(taskId, AuthCore.getInstance().getUid(), pref() == null ? -1 : 0);
    }

    public void requestChatPushState() {
        SharedPreferences pref = pref();
        if (pref == null) {
            client().onGetChatPushStateRes(-1, 0);
        } else {
            // A user who never set the state gets 0, which means push on.
            client().onGetChatPushStateRes(0, pref.getInt(userKey(KEY_CHAT_PUSH_STATE), 0));
        }
    }

    public void queryChatPushState() {
        requestChatPushState();
    }

    /** state 0: chat messages are pushed; 1: they are not. */
    public void setChatPushState(int state) {
        SharedPreferences pref = pref();
        if (pref == null) {
            client().onSetChatPushStateRes(-1);
            return;
        }
        pref.edit().putInt(userKey(KEY_CHAT_PUSH_STATE), state).apply();
        client().onSetChatPushStateRes(0);
    }
}
