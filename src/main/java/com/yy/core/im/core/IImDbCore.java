/*
 * Contract of the per-user chat message store implemented by ImDb. Most methods only queue work
 * and answer later through IImDbClient. There are two exceptions: saveMsg writes directly on the
 * caller's thread and can throw, and the MaxSeqInfo methods return lazy Maybe values that do
 * nothing until subscribed.
 */
package com.yy.core.im.core;

import com.yy.common.platform.Optional;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.MaxSeqInfo;

import java.sql.SQLException;
import java.util.List;

import io.reactivex.Maybe;

/**
 * The 1v1 chat messages of the logged-in user, kept in the IM database one table per buddy. The
 * queries answer through IImDbClient on the main thread.
 */
public interface IImDbCore {

    void saveMsg(long buddyUid, Im1v1MsgInfo msgInfo) throws SQLException;

    /** Saves the messages; IImDbClient.onSave1v1MsgSuceess or onSave1v1MsgError tells how it went. */
    void saveMessages(long buddyUid, List<Im1v1MsgInfo> msgList) throws SQLException;

    void deleteMsg(long buddyUid, Im1v1MsgInfo msgInfo);

    void clearHistory(long buddyUid);

    void markAllRead(long buddyUid);

    /** Marks as read the buddy's messages up to the global sequence (globSeqid, globSeqIdEx). */
    void updateBuddyReadState(long buddyUid, long globSeqId, long globSeqIdEx);

    /** Marks the sent message with the local sequence as sent, with its global sequence. */
    void updateSendResult(long buddyUid, long seqId, long globSeqId, long globSeqIdEx);

    void updateSendStatus(long buddyUid, long seqId, int sendType);

    /**
     * In ImDb, timeStamp 0 or less means starting from the newest message, and count 0 or less
     * means no limit.
     */
    void queryMsgByIndex(long buddyUid, long timeStamp, long count, long duration);

    /**
     * ImDb counts the received messages whose read type is still unread.
     */
    void queryUnreadCount(long buddyUid, long myUid);

    void queryFirstUnreadMsg(long buddyUid);

    void queryBuddyLastReadedMsgSeq(long buddyUid);

    void queryImageMsgs(long buddyUid, long startMs, long endMs);

    void queryFriendMsgBySeqId(long buddyUid, long globSeqIdEx, String alertWord);

    Maybe<MaxSeqInfo> saveMaxSeq(MaxSeqInfo maxSeqInfo);

    /**
     * Emits an Optional that is empty when no row has the id, so the Maybe produces a value either
     * way instead of completing empty.
     */
    Maybe<Optional<MaxSeqInfo>> queryMaxSeq(int id);
}
