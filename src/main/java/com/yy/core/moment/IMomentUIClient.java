/*
 * Observer for events the moment UI reacts to, including deleting a moment, stopping audio,
 * scrolling the list, reporting a successful post, deleting a picture, and changes to follow
 * state, favor status and flower counts.
 */
package com.yy.core.moment;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.room.protocol.BaseEntity;

/**
 * UI callbacks for moment lists.
 */
public abstract interface IMomentUIClient extends NotificationObserver {

    /**
     * Takes both the deleted entity and its id, so the receiver can match the item in its list.
     */
    public abstract void deleteMoment(BaseEntity entity, long id);

    public abstract void stopAudio();

    public abstract void scrollToTop(int scrollType);

    public abstract void scrollToLast();

    public abstract void sendDynamicSucessful();

    public abstract void notifyDeletePic(int pos);

    public abstract void notifyCaredChange(long uid, int cared, int reason);

    public abstract void notifyFavorChange(long momentId, int cStatus, int momentType);

    public abstract void notifyFlowerChange(long momentId, int result, int amount);
}
