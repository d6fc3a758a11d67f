/*
 * Declares the one-to-one chat message core: counting, querying, paging and syncing messages per
 * session, sending, resending and saving them, unread and mute bookkeeping, the last read and sync
 * times, and voice playback. Most operations take a session id, and the stored record type
 * throughout is Im1v1MsgInfo.
 */
package com.yy.core.im.core;

import android.support.annotation.NonNull;

import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.garvato.core.IBaseCore;

import java.util.HashSet;
import java.util.List;

public interface IIm1v1Core extends IBaseCore {

    // 根据SeqId范围查询某会话某类型的消息条数
    long countMessages(long sessionId, long startSeq, int minType, int maxType);

    void cancelSend(long sessionId);

    void clearAll();

    void clearHistory(long sessionId);

    void deleteConversation(long sessionId);

    void queryHistory(long uid, long follow, int time, int i, long time2);

    void deleteMessages(long sessionId);

    void resendMessage(long sessionId, Im1v1MsgInfo msg);

    /**
     * @param startMsgId 查询起始的msgId
     * @param limit      最多查询条数
     * @param asc        排序，true：升序，false：降序
     */
    Im1v1MsgInfo getMessages(long tid, String startMsgId, int limit, boolean asc);

    /**
     * The runnable parameter is marked NonNull, so callers must always pass one.
     */
    Im1v1MsgInfo getPendingMessage(final long tid, @NonNull Runnable runnable);

    // 查询多条
    List<Im1v1MsgInfo> getMessagesByIds(long sessionId, List<String> ids, boolean onlyLocal);

    void syncMessages(long tid, long seq, long lastTime);

    /**
     * 设置免打扰
     */
    void setMuted(long sessionId, boolean flag);

    /**
     * 最后一次阅读会话列表的时间
     */
    long getLastReadTime();

    void setLastReadTime(long time);

    /**
     * 上次同步历史记录的时间
     */
    long getLastSyncTime();

    void setLastSyncTime(long time);

    /**
     * Looks a message up by its key; getMessage below uses a message id instead.
     */
    Im1v1MsgInfo findMessage(long sessionId, String msgKey);

    Im1v1MsgInfo getMessage(long sessionId, String msgId);

    /**
     * 获取最新的消息
     */
    Im1v1MsgInfo getLatestMessage(long tid, String msgKey);

    /**
     * 根据页数,每页获取的条数查询消息
     */
    Im1v1MsgInfo getMessagePage(long tid, String msgKey, int limit, int page, boolean asc);

    boolean hasUnread(long tid);

    void updateUnreadCount(long tid, int count);

    void markAllRead(long tid);

    /**
     * originMsgUUID is passed alongside the message being sent.
     */
    void sendMessage(final long sessionId, Im1v1MsgInfo msg,String originMsgUUID);

    void playVoice(long sessionId, Im1v1MsgInfo msg, VoiceLoadListener listener);

    void updateMessage(long sessionId, Im1v1MsgInfo msg);

    /**
     * 保存消息
     */
    void saveMessage(long sessionId, Im1v1MsgInfo msgInfo);

    void reset();

    void release();


    Im1v1MsgInfo getMessageByKey(long sessionId,String SqliteMsgKey,String myIdentity);

    HashSet<Long> getBlockedUids(long uid);

    /**
     * Saves three sequence markers for the session: the latest processed seq id, and the earliest
     * and latest seq ids.
     */
    void saveSyncState(long sessionId, long latestProcessedSeqId, long earliestSeqId, long latestSeqId);
}
