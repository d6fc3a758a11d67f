/*
 * Looks up one user's basic info or entertainment profile and hands it to a caller-supplied
 * listener. A request first checks the core cache and answers synchronously on a hit; on a miss it
 * asks the core to fetch the data, and the answer comes back through the matching event callback.
 * The constructor registers the instance as a core client, and every delivery path unregisters it
 * and clears the listener, so an instance serves a single answer. targetUid is shared between the
 * request methods and the callbacks to drop events about other users. Some variants also show a
 * progress dialog, which is dismissed once the profile is delivered.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

/**
 * Fetches user info or entertainment profile info, from cache or by request,
 * and hands it to a listener once.
 */

public class ShenquPersonInfoHandler implements ICoreClient {
    private EntUserInfo entUserInfo;
    private ShenquPersonInfoHandlerApi.EntInfoListener entInfoListener;
    /**
     * Uid of the most recent request; both callbacks compare incoming data against it and ignore
     * anything else.
     */
    private long targetUid;
    private UserInfo userInfo;
    private ShenquPersonInfoHandlerApi.UserInfoListener userInfoListener;
    /**
     * Set only when a request asked for a dialog; every dismiss is guarded by a null check, so
     * requests without a dialog skip it.
     */
    private DialogLinkManager dialogLinkManager;

    /**
     * Registration makes this instance receive core events from creation until a delivery calls
     * removeClient; the only way to get an instance is newInstance.
     */
    private ShenquPersonInfoHandler() {
        CoreManager.addClient(this);
    }

    public static ShenquPersonInfoHandler newInstance() {
        return new ShenquPersonInfoHandler();
    }

    /**
     * With isShowDialog the activity's dialog manager is stored and a progress dialog shown before
     * the lookup. A cache hit calls the listener at once, unregisters and dismisses the dialog; a
     * miss leaves the listener set and the instance registered until onRequestProfile delivers.
     */
    public void requestEntUserInfo(IDialogBaseActivity activity, boolean isShowDialog, long uid, ShenquPersonInfoHandlerApi.EntInfoListener entInfoListener1) {
        Logger2.info(this, "requestEntUserInfo() called , uid : " + uid);
        if (isShowDialog) {
            this.dialogLinkManager = activity.getDialogLinkManager();
            this.dialogLinkManager.showProgressDialog("");
        }
        this.targetUid = uid;
        this.entInfoListener = entInfoListener1;

        this.entUserInfo = CoreManager.getCore(IProfileCore.class).findCachedProfile(uid);
        if (this.entUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            this.entInfoListener.onRetrieve(this.entUserInfo);
            CoreManager.removeClient(this);
            this.entInfoListener = null;
            if (this.dialogLinkManager != null) {
                this.dialogLinkManager.dismissDialog();
            }
        }
    }

    /**
     * Same cache-then-request profile lookup without showing a dialog; the dismiss branch only
     * acts if an earlier call on this instance stored a dialog manager.
     */
    public void requestEntUserInfo(long uid, ShenquPersonInfoHandlerApi.EntInfoListener entInfoListener1) {
        Logger2.info(this, "requestEntUserInfo() called , uid : " + uid);
        this.targetUid = uid;
        this.entInfoListener = entInfoListener1;
        this.entUserInfo = CoreManager.getCore(IProfileCore.class).findCachedProfile(uid);
        if (this.entUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            this.entInfoListener.onRetrieve(this.entUserInfo);
            CoreManager.removeClient(this);
            this.entInfoListener = null;
            if (this.dialogLinkManager != null) {
                this.dialogLinkManager.dismissDialog();
            }
        }
    }

    /**
     * User-info counterpart of the profile lookup: a cache hit is delivered immediately, otherwise
     * the user core is asked for detailed info and onRequestDetailUserInfo delivers the answer.
     */
    public void requestUserInfo(long uid, ShenquPersonInfoHandlerApi.UserInfoListener userInfoListener1) {
        Logger2.info(this, "requestUserInfo() called , uid : " + uid);
        this.targetUid = uid;
        this.userInfoListener = userInfoListener1;
        this.userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
        if (this.userInfo == null) {
            Logger2.info(this, "requestUserInfo() getDataFromCache");
            CoreManager.getUserCore().requestDetailUserInfo(uid, true);
        } else {
            this.userInfoListener.onRetrieve(this.userInfo);
            CoreManager.removeClient(this);
            this.userInfoListener = null;
        }
    }

    /**
     * Returns early on an error, null info, a different uid, or when no listener is waiting,
     * leaving the instance registered. For example, after requestUserInfo(100, l), an event for
     * uid 200 is ignored and only one for uid 100 reaches l, after which the listener is cleared
     * so later events for 100 also return early.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean isFromCache, CoreError error) {
        if (error != null || info == null || info.userId != this.targetUid || this.userInfoListener == null) {
            Logger2.info(this, "onRequestDetailUserInfo() : CoreError or uid not matches or info==null or mUserInfoListener == null");
            return;
        }
        Logger2.info(this, "onRequestDetailUserInfo() : " + info.toString());
        if (this.userInfoListener != null) {
            this.userInfoListener.onRetrieve(info);
        }
        CoreManager.removeClient(this);
        this.userInfoListener = null;
    }

    /**
     * Delivers only when the uid matches and a listener is still waiting, then unregisters and
     * clears the listener so the profile reaches the caller at most once.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        if (info.uid != this.targetUid || this.entInfoListener == null) {
            Logger2.info(this, "onRequestProfile() : uid not matches or info==null");
        } else {
            Logger2.info(this, "onRequestProfile() : " + info.toString());
            this.entInfoListener.onRetrieve(info);
            CoreManager.removeClient(this);
            this.entInfoListener = null;
        }

        // Runs whether or not the event was delivered, so any profile event that arrives closes a
        // progress dialog opened by a request.
        if (this.dialogLinkManager != null) {
            this.dialogLinkManager.dismissDialog();
        }
    }

    /**
     * Same as the activity-based overload, but the dialog manager is passed directly and may be
     * null, in which case no dialog is shown even with isShowDialog true.
     */
    public void requestEntUserInfoToShenqu(DialogLinkManager activity, boolean isShowDialog, long uid, ShenquPersonInfoHandlerApi.EntInfoListener entInfoListener1) {
        Logger2.info(this, "requestEntUserInfo() called , uid : " + uid);
        if (isShowDialog) {
            this.dialogLinkManager = activity;
            if (this.dialogLinkManager != null) {
                this.dialogLinkManager.showProgressDialog("");
            }
        }
        this.targetUid = uid;
        this.entInfoListener = entInfoListener1;

        this.entUserInfo = CoreManager.getCore(IProfileCore.class).findCachedProfile(uid);
        if (this.entUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            this.entInfoListener.onRetrieve(this.entUserInfo);
            CoreManager.removeClient(this);
            this.entInfoListener = null;
            if (this.dialogLinkManager != null) {
                this.dialogLinkManager.dismissDialog();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.userInfoListener = null;
    }
}
