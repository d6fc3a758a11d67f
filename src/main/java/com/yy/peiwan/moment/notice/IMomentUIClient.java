/*
 * Declares the callbacks a moment screen receives as a NotificationObserver: deleting, posting and
 * commenting on moments, flower, favor and care counts, tab badges, scrolling and stopping audio.
 * The interface sets no call order or shared state; each method works only from its own arguments.
 */
package com.yy.peiwan.moment.notice;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.peiwan.moment.bean.MomentItem;

public interface IMomentUIClient extends NotificationObserver {

    /**
     * @param baseEntity
     * @param uid        用户id
     */
    public void deleteMoment(BaseEntity baseEntity, long uid);

    public void sendDynamicSucessful();

    public void scrollToTop(int code);

    public void notifyMomentItemChange(MomentItem item);

    public void setTabBadge(int pos, boolean visible);

    /**
     * Reports a result code together with a flower amount for the moment given by momentId.
     */
    public void notifyFlowerChange(long momentId, int result, int amount);

    public void setFlowerAmount(int amount);

    public void notifyFavorChange(long momentId, int result, int amount);

    public void setFavorAmount(int amount);

    public void showInputViewNotice(long momentId, String channelName);

    public void scrollToLast();

    public void commentSucessful(long momentId);

    public void notifyCommentChange(long momentId, int result);

    public void setCommentAmount(long momentId, int amount);

    public void notifyDeletePic(int position);

    public void notifyDeleteCommentChange(long momentId);

    public void stopAudio();

    public void notifyCaredChange(long uid, int result, int amount);
}
