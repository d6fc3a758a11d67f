/*
 * Declares publishing, drafts, comments, reports and deletion of moments, beside getter and setter
 * pairs for state the implementation keeps: the open flag, unread count, live status, live notify
 * flag, topic id and the last LiveMsg.
 */
package com.garvato.core.moment;

import com.garvato.core.IBaseCore;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;

public interface IMomentCore extends IBaseCore {

    void setMomentDescription(String announcement, String name);

    void saveMomentDraft(String momentId, String content);

    String generateMomentId(String timeStamp, String momentId, long content, int beginTime, int viewType);

    void publishMoment(String lastMomentId, long timeStamp, int type, int lastTimestamp, int orderMomentId);

    void sendImageMsg(boolean position, ImgMsg imgMsg);

    void deleteMoment(String mid);

    void addComment(long lastTimeStampMe, String order, long timeStamp, int lastTimestamp);

    void setStatusText(int likeType, String id);

    void reportMoment(String mid);

    boolean isMomentOpen();

    void setMomentOpen(boolean isShow);

    int getUnreadCount();

    void setUnreadCount(int unreadCount);

    void setLiveStatus(int type);

    int getLiveStatus();

    void setLiveNotify(boolean isLiving);

    boolean isLiveNotify();

    /**
     * Has no getter here, unlike the pairs around it.
     */
    void setLastReadTime(long time);

    void setTopicId(long time);

    long getTopicId();

    /**
     * sendLiveMsg and getLiveMsg work on the same LiveMsg type, one in and one out.
     */
    void sendLiveMsg(LiveMsg liveMsg);

    LiveMsg getLiveMsg();

    void setLiveId(long uid);
}
