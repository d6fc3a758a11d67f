/*
 * Tracks the logged-in user's IM id. The constructor registers a main-looper handler with
 * ImModule. A successful login or a buddy-list reply triggers ImUser.queryMyImId, whose reply
 * stores the id in myImId, and logout resets it to 0. getMyImId returns the last stored value.
 */
package com.yy.core.im;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.user.ImUser;
import com.im.protocol.base.ImUserInfo;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.im.api.IImUserApi;
import com.yy.core.im.nofity.IImAuthNotify;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Map;

public class ImUserCore extends BaseApiImpl implements IImUserApi {
    private static final String TAG = "ImUserCore";

    /**
     * Holds 0 until the first id reply arrives, and again after logout.
     */
    private long myImId;

    public static IImUserApi getInstance() {
        return ImUserCore.Singleton.instance;
    }

    public static class Singleton {
        public static IImUserApi instance = new ImUserCore();
    }

    /**
     * Bound to the main looper, so both replies are handled on the main thread.
     */
    private YYHandler handler = new YYHandler(Looper.getMainLooper()) {
        @YYHandler.MessageHandler(message = 42045)
        public void onGetMyImIdRes(long myImId) {
            MLog.debug(TAG, "onGetMyImIdRes() called with: myImId = [" + myImId + "]");
            // Overwrites any earlier id; this is the only place a nonzero value is set.
            ImUserCore.this.myImId = myImId;
        }

        @YYHandler.MessageHandler(message = 42006)
        public void onGetBuddyListRes(ArrayList<Long> BlockUid,
                                      ArrayList<Long> BlackUid,
                                      Map<Integer, ImUserInfo.ImUserBuddys> BuddyList,
                                      Map<Integer, String> FolderList) {
            MLog.debug(TAG, "onGetBuddyListRes() called with: BlockUid = [" + BlockUid + "], BlackUid = ["
                        + BlackUid + "], BuddyList = [" + BuddyList + "], FolderList = [" + FolderList + "]");
            // A buddy-list reply also refreshes the id, so querying buddies ends up updating
            // myImId too.
            queryMyImId2();
        }
    };

    public ImUserCore() {
        MLog.debug(TAG, "ImUserCore constructor");
        // Each new instance registers its own handler.
        ImModule.addHandler(handler);
    }

    @CoreEvent(IImAuthNotify.class)
    public void onImLoginSucceed(long userId) {
        MLog.debug(TAG, "onImLoginSucceed() called with: userId = [" + userId + "]");
        queryMyImId2();
    }

    /**
     * Subscribed to IAuthNotify rather than IImAuthNotify, so a general auth logout clears the id.
     */
    @CoreEvent(IAuthNotify.class)
    public void onImLogout() {
        MLog.debug(TAG, "onImLogout() called");
        myImId = 0;
    }

    @Override
    public void queryBuddyList() {
        MLog.debug(TAG, "queryMyBuddyList() called");
        ImUser.queryBuddyList();
    }

    @Override
    public void queryMyImId2() {
        MLog.debug(TAG , "queryMyImId() called");
        // The id arrives later in onGetMyImIdRes, so getMyImId may still return the old value
        // right after this call.
        ImUser.queryMyImId();
    }

    @Override
    public long getMyImId() {
        return myImId;
    }
}
