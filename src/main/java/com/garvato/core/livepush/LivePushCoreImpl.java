/*
 * Keeps the current user's live-push subscription list and a queue of live notices.
 * requestLivePushList sends a protocol request; the reply comes back through onReceive, which
 * rebuilds the subscription list and broadcasts it to ILivePushClient listeners. Notices enter
 * through addNotice at the head of the queue and leave through pollSubscription, while the
 * pending, enabled and animating flags and the timestamps are plain state that other components
 * set and read. Logout or kick-off clears the list and queue when subscriptions are non-empty, and
 * loadNoticeConfig routes config updates to listeners.
 */
package com.garvato.core.livepush;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingAnimationListener;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.LiveNoticeConfig;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LivePushCoreImpl extends AbstractBaseCore implements ILivePushCore {

    private static String TAG = LivePushCoreImpl.class.getSimpleName();

    private List<SubscriptionInfo> subscriptions = new ArrayList<>();
    /**
     * Holds the list as it was before the last non-empty reply replaced it.
     */
    private List<SubscriptionInfo> previousSubscriptions = new ArrayList<>();

    /**
     * Guarded by this object's lock in the synchronized helpers; see enqueueNotice for its
     * ordering.
     */
    private LinkedList<SubscriptionInfo> noticeQueue = new LinkedList<>();
    private boolean noticePending = false;
    private boolean noticeEnabled = true;
    /**
     * -1 until setTimeConfigValue stores a value.
     */
    private long timeConfigValue = -1;

    private LinkedList<SubscriptionInfo> pendingQueue = new LinkedList<>();

    private boolean animating;
    private ILiveNoticeingAnimationListener animationListener;

    public LivePushCoreImpl() {
        // Registering with CoreManager lets the @CoreEvent methods below receive events.
        CoreManager.addClient(this);
        LivePushResultProtocol.registerProtocols();
        animating = false;
    }

    @Override
    public void requestLivePushList(long uid, int pageindex, int pageSize) {
        Logger2.info(this, "onLivePushList.. " + pageindex + " size " + pageSize);
        LivePushResultProtocol.LivePushListReq req = new LivePushResultProtocol.LivePushListReq();
        req.fromUid = new Uint32(uid);
        req.pageIndex = new Uint32(pageindex);
        req.pageSize = new Uint32(pageSize);
        req.extendInfo.put("NotLimit", "1");
        sendEntRequest(req);
    }


    @Override
    public List<SubscriptionInfo> getLivePushCache(long uid) {
        Logger2.info(this, "getLivePushCache... " + uid);
        if (LoginUtil.getCurrentUserId() == uid) {
            return getSubscriptions();
        }
        return null;
    }


    @Override
    public SubscriptionInfo pollSubscription() {
        return pollNotice();
    }

    @Override
    public LinkedList<SubscriptionInfo> getNoticeList() {
        return getNoticeQueue();
    }

    @Override
    public boolean hasPendingNotice() {
        return noticePending;
    }

    /**
     * setPendingNotice and setNoticePending write the same flag.
     */
    @Override
    public void setPendingNotice(boolean noticePending) {
        this.noticePending = noticePending;
    }

    @Override
    public void setNoticePending(boolean noticePending) {
        this.noticePending = noticePending;
    }

    @Override
    public void clearNoticeQueue() {
        clearNotices();
    }

    @Override
    public void addNotice(SubscriptionInfo data) {
        if (data != null) {
            enqueueNotice(data);
        }
    }

    @Override
    public void setAnimationListener(ILiveNoticeingAnimationListener listener) {
        bindAnimationListener(listener);
    }

    @Override
    public void removeAnimationListener() {
        if (animationListener != null) {
            animationListener = null;
        }
    }

    @Override
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    private void bindAnimationListener(ILiveNoticeingAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Returns the shared list itself whenever it is non-null, including when empty.
     */
    public synchronized List<SubscriptionInfo> getSubscriptions() {
        if (subscriptions != null && subscriptions.size() >= 0) {
            return subscriptions;
        } else {
            return null;
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        if (data.getMaxType().equals(LivePushResultProtocol.MsgMaxType.maxType)) {
            if (data.getMinType().equals(LivePushResultProtocol.LivePushListRsp.minType)) {
                Logger2.info(TAG, "LivePushResultProtocol: LivePushListRsp");
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("LivePushCoreImpl ", "onReceive ");
                }
                LivePushResultProtocol.LivePushListRsp rsp = (LivePushResultProtocol.LivePushListRsp) data;
                handleListResponse(rsp);
            }
        }
    }

    /**
     * Each reply replaces the list rather than appending, so requesting page 2 after page 1 leaves
     * only page 2's entries. A non-empty reply first copies a non-empty current list into
     * previousSubscriptions; an empty reply just clears the list. Either way listeners get
     * onQueryLivePushList with the response counters and the same subscriptions object.
     */
    private void handleListResponse(LivePushResultProtocol.LivePushListRsp rsp) {
        if (rsp.livePushList != null && rsp.livePushList.size() > 0) {

            if (subscriptions != null && subscriptions.size() > 0) {
                previousSubscriptions.clear();
                previousSubscriptions.addAll(subscriptions);
                subscriptions.clear();
            }
            for (LivePushResultProtocol.LivePushListInfo info : rsp.livePushList) {
                SubscriptionInfo netMessageData = new SubscriptionInfo();

                // Numeric fields arrive as strings; a value that fails parseLong or parseInt
                // throws out of the loop, leaving the list with only the entries converted before
                // it and no notification sent.
                netMessageData.liveId = Long.parseLong(info.anchorId); //主播uid
                netMessageData.sid = Long.parseLong(info.topCid);
                netMessageData.ssid = Long.parseLong(info.subCid);        //直播标识 sid/ssid

                // A missing cover or name becomes an empty string, while a missing title or stage
                // name keeps SubscriptionInfo's default.
                if (info.livecover != null) {
                    netMessageData.thumb = info.livecover;    // 背景图
                } else {
                    netMessageData.thumb = "";
                }

                if (info.anchorName != null) {
                    netMessageData.liveName = info.anchorName;//主播昵称
                } else {
                    netMessageData.liveName = "";
                }

                netMessageData.liveTime = Integer.parseInt(info.livetime);            //直播时长
                netMessageData.start = Long.parseLong(info.liveBegTime);                //直播开始时间
                netMessageData.users = Integer.parseInt(info.livingUsers);        //直播人数
                netMessageData.liveSource = Integer.parseInt(info.livetype);      //直播类型
                if (info.title != null) {
                    netMessageData.liveDesc = info.title;        //直播大标题
                }
                if (info.anchorStName != null) {
                    netMessageData.stageName = info.anchorStName;//艺名
                }
                netMessageData.templateId = info.templateid;//通用模板标识
                netMessageData.anchorAuthV = info.anchorAuthV;  // 认证类型
                subscriptions.add(netMessageData);
            }
            notifyClients(ILivePushClient.class, "onQueryLivePushList", rsp.resCode.intValue(),
                    rsp.pageSize.intValue(), rsp.totalPages.intValue(), rsp.totalCount.intValue(), subscriptions, rsp.pageIndex.longValue());
        } else {
            if (subscriptions != null && subscriptions.size() >= 0) {
                subscriptions.clear();
            }
            notifyClients(ILivePushClient.class, "onQueryLivePushList", rsp.resCode.intValue(),
                    rsp.pageSize.intValue(), rsp.totalPages.intValue(), rsp.totalCount.intValue(), subscriptions, rsp.pageIndex.longValue());
        }
    }


    /**
     * Adds a notice to the front of the queue and notifies the animation listener if one is set.
     */
    private synchronized void enqueueNotice(SubscriptionInfo data) {
        if (data != null) {
            // Inserting at the head while pollNotice takes from the head makes the queue last-in
            // first-out: add A then B, and the next poll returns B.
            noticeQueue.offerFirst(data);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("LivePushCoreImpl ", "addLiveNoticeData ILiveNoticeingAnimationListener is " + describeListener());
            }
            if (animationListener != null) {
                // ILivePushClient listeners hear of the new notice only when an animation listener
                // is bound; with none, the notice is queued silently.
                notifyClients(ILivePushClient.class, "onAddLiveNoticeData");
                animationListener.onAddLiveNoticeData();
            }
        }
    }

    public String describeListener() {
        if (animationListener != null) {
            return "ILiveNoticeingAnimationListener not is null";
        } else {
            return "ILiveNoticeingAnimationListener listener is null";
        }
    }

    /**
     * poll returns null on an empty queue, so callers must handle null; it takes the same lock
     * that enqueueNotice and clearNotices hold.
     */
    private synchronized SubscriptionInfo pollNotice() {
        if (noticeQueue != null && noticeQueue.size() >= 0) {
            return noticeQueue.poll();
        } else {
            return new SubscriptionInfo();
        }
    }

    /**
     * Clearing also drops the pending flag, so no notice stays marked pending once the queue is
     * empty.
     */
    private synchronized void clearNotices() {
        if (noticeQueue != null) {
            noticeQueue.clear();
            noticePending = false;
        }
    }

    /**
     * Hands out the queue object itself; the lock is released on return, so changes made through
     * this reference are not guarded by it.
     */
    public synchronized LinkedList<SubscriptionInfo> getNoticeQueue() {
        return noticeQueue;
    }


    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        if (subscriptions != null && subscriptions.size() > 0) {
            subscriptions.clear();
            clearNotices();
            noticePending = false;
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] code, int restype) {
        if (subscriptions != null && subscriptions.size() > 0) {
            subscriptions.clear();
            clearNotices();
            noticePending = false;
        }
    }

    @Override
    public void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }

    @Override
    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    @Override
    public void resendNoticeRequest() {
        Logger2.info(this, "reinvokeNoticeReq");
        notifyClients(ILivePushClient.class, "sendNoticeRequest");
    }

    @Override
    public void cancelNoticeRequest() {
        notifyClients(ILivePushClient.class, "removeNoticeRequest");
        Logger2.info(this, "removeNoticeReq");
    }

    @Override
    public void loadNoticeConfig() {
        Config livenotice = CoreManager.getCore(IConfigCore.class).findConfig(LiveNoticeConfig.class);
        if (livenotice != null) {
            CoreManager.getCore(IConfigCore.class).requestConfig(livenotice);
        } else {
            CoreManager.getCore(IConfigCore.class).getConfig(LiveNoticeConfig.class).setListener(new ConfigListener() {
                @Override
                public void onUpdate(Config config) {
                    Logger2.info(TAG, "onUpdate: " + config);
                    notifyClients(ILivePushClient.class, "onGetTimeConfig", config);

                }
            });

        }
    }

    @Override
    public void setTimeConfigValue(long time) {
        this.timeConfigValue = time;
    }

    @Override
    public long getTimeConfigValue() {
        return timeConfigValue;
    }

    /**
     * volatile, so a write from one thread is seen by readers on others; lastPauseTime is written
     * but never read in this class.
     */
    private volatile long lastHideTime;
    private volatile long lastPauseTime;

    @Override
    public long getLastHideTime() {
        return lastHideTime;
    }

    @Override
    public void setLastHideTime(long time) {
        lastHideTime = time;
    }

    @Override
    public void setLastPauseTime(long time) {
        lastPauseTime = time;
    }

    @Override
    public void onLiveNoticeClosed() {
        clearNoticeQueue();
    }
}
