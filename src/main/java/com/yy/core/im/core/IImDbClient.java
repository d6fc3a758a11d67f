/*
 * Observer interface through which ImDb reports the outcome of each asynchronous database command
 * from its DbCommand callbacks. Failures still call back, with an empty list or a null message
 * and, where the signature has one, the CoreError. The success flags are false on failure and also
 * when a query matched nothing.
 */
package com.yy.core.im.core;

import com.garvato.core.CoreError;
import com.yy.common.notification.NotificationObserver;
import com.yy.core.beardb.bean.Im1v1MsgInfo;

import java.util.List;

/**
 * What the IM database (ImDb) answers to the queries of the chat cores.
 */
public interface IImDbClient extends NotificationObserver {

    void onSave1v1MsgSuceess(long savedUid, List<Im1v1MsgInfo> saveList);

    void onSave1v1MsgError(long savedUid, List<Im1v1MsgInfo> saveList);

    void onUpdate1v1MsgReaded(boolean success, long savedUid, long updateSeqId, long updateMsgId, int updateCount);

    void onQueryIm1v1MsgInfoListByIndex(long buddyUid, long index, List<Im1v1MsgInfo> list, CoreError coreError);

    void onQueryCountOf1v1UnreadMsg(boolean success, long savedUid, long updateCount);

    void onQuery1v1FirstUnreadMsg(boolean success, long savedUid, Im1v1MsgInfo info);

    /**
     * ImDb casts the long buddy uid to int for this callback.
     */
    void onQueryBuddyLastedReadedMsgSeq(boolean success, int buddyUid, Im1v1MsgInfo info);

    void onQueryIm1v1ImageMsgs(long savedUid, List<Im1v1MsgInfo> infoList, CoreError coreError);

    /**
     * num carries the alert word given to queryFriendMsgBySeqId, passed back unchanged so the
     * listener can pair the answer with its request.
     */
    void onQueryFriendMsgBySeqID(boolean flag, long id, long seqID, String num, Im1v1MsgInfo info);

    void onQueryIm1v1OneDayMsgList(long otherUid, List<Im1v1MsgInfo> msgList, CoreError error);

    void onQueryImMsgByTypeSuccess(long userId, int type, List<Im1v1MsgInfo> msgInfos);
}
