/*
 * Declares the entry point of the IM module: start-up through init, the session through login,
 * logout and the two status calls, and registration of the objects that receive result events.
 * Getters hand out the sub-modules for one-to-one chat, group chat, user, buddies and groups.
 * Calls return an int status; the outcome of the requested work arrives later as events.
 */
package com.yy.im;

import android.content.Context;

import com.yy.im.buddy.Buddy;
import com.yy.im.chat.GroupChat;
import com.yy.im.chat.IMChat;
import com.yy.im.group.Group;
import com.yy.im.user.User;
import com.yy.im.user.UserInfo;

/**
 * The IM module: start, login and the sub-modules. Results come back as events to the objects
 * given to registerCallback.
 */
public interface YYim {

    /** Local results of the calls; ordinal() is the returned value. */
    enum ErrorCodes {
        /**
         * SUCCESS has ordinal 0 and FAILED ordinal 1, so callers compare returned values against 0
         * and 1.
         */
        SUCCESS,
        FAILED
    }

    int init(Context context, byte[] appKey, int clientType, String clientVersion, String logPath, boolean sync);

    int login(long uid, byte[] key, String name, byte[] pwd, byte[] cookie, byte status);

    int logout();

    int changeOnlineStatus(byte status);

    int setAppStatus(boolean isAppInBackground);

    int registerCallback(Object handler);

    int unregisterCallback(Object handler);

    Context getContext();

    UserInfo getUserInfo();

    IMChat getIMChat();

    GroupChat getGroupChat();

    User getUser();

    Buddy getBuddy();

    Group getGroup();
}
