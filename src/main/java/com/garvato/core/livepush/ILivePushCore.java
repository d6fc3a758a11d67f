/*
 * A contract only, with no behaviour here. Besides a paged query and a cache looked up by uid, it
 * declares a LinkedList of SubscriptionInfo with add, poll, read and clear calls, flags for
 * pending, animating and enabled notices, one animation listener slot, and times kept as longs.
 */
package com.garvato.core.livepush;

import com.garvato.core.IBaseCore;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingAnimationListener;
import java.util.LinkedList;
import java.util.List;

/**
 * The live notices: which subscribed anchors are live, queried from the service and shown as a
 * notice.
 */
public interface ILivePushCore extends IBaseCore {

    /**
     * Returns nothing, so results can only be reached later, through the cache getter or the
     * ILivePushClient notifications.
     */
    void requestLivePushList(long uid, int pageindex, int pageSize);

    List<SubscriptionInfo> getLivePushCache(long uid);

    SubscriptionInfo pollSubscription();

    LinkedList<SubscriptionInfo> getNoticeList();

    boolean hasPendingNotice();

    void setPendingNotice(boolean noticePending);

    void setNoticePending(boolean noticePending);

    void clearNoticeQueue();

    void addNotice(SubscriptionInfo data);

    /**
     * There is a single slot: removeAnimationListener takes no argument, so it removes whichever
     * listener is set.
     */
    void setAnimationListener(ILiveNoticeingAnimationListener listener);

    void removeAnimationListener();

    void setAnimating(boolean animating);

    boolean isAnimating();

    void setNoticeEnabled(boolean noticeEnabled);

    boolean isNoticeEnabled();

    void resendNoticeRequest();

    void cancelNoticeRequest();

    void loadNoticeConfig();

    /**
     * Takes and returns a long with no unit stated, unlike the millisecond times below.
     */
    void setTimeConfigValue(long time);

    long getTimeConfigValue();

    /** When a screen that hides the notices was last left, in milliseconds. */
    long getLastHideTime();

    void setLastHideTime(long time);

    /** When the app was last paused, in milliseconds. */
    void setLastPauseTime(long time);

    /** The user closed the notice: the notices waiting are dropped. */
    void onLiveNoticeClosed();
}
