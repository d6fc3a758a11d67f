package com.yy.core.moment;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.room.protocol.BaseEntity;

/**
 * UI callbacks for moment lists; the int and long parameters are unnamed, so check callers before
 * reordering them.
 */
public abstract interface IMomentUIClient extends NotificationObserver {

    public abstract void deleteMoment(BaseEntity paramBaseEntity, long paramLong);

    public abstract void stopAudio();

    public abstract void scrollToTop(int paramInt);

    public abstract void scrollToLast();

    public abstract void sendDynamicSucessful();

    public abstract void notifyDeletePic(int paramInt);

    public abstract void notifyCaredChange(long paramLong, int paramInt1, int paramInt2);

    public abstract void notifyFavorChange(long paramLong, int paramInt1, int paramInt2);

    public abstract void notifyFlowerChange(long momentId, int result, int amount);
}
