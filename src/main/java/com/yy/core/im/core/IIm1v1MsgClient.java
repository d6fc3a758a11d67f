/*
 * Observer interface of the one-to-one chat: the chat core calls these methods through the
 * notification center, and screens implement the ones they need. Messages travel as Im1v1MsgInfo,
 * and incoming batches are keyed by buddy uid, each key holding a pair of message lists.
 * ImAudioAndImageUpload also listens on this interface, using only onGetBs2TokenMsg to learn the
 * upload token for a file name.
 */
package com.yy.core.im.core;

import android.support.v4.util.LongSparseArray;
import android.util.Pair;
import com.yy.common.notification.NotificationObserver;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.ent.peiwan.protocols.GetBs2TokenMsgResp;
import java.util.List;
import java.util.Map;

/**
 * What the 1v1 chat core reports to the screens: messages received, sent, read and queried.
 */
public interface IIm1v1MsgClient extends NotificationObserver {

    void onBuddyAllMsgReaded(long friendId);

    /**
     * Delivered to every registered observer at once; a listener must compare data.file_name with
     * its own file name to tell whether the token is meant for it, as ImAudioAndImageUpload does.
     */
    void onGetBs2TokenMsg(GetBs2TokenMsgResp.GetBs2TokenMsgRespData data);

    void onGetNewMessage(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msgMap, boolean isFlyer);

    void onNotifyMsgTabNewMsgs(LongSparseArray<List<Im1v1MsgInfo>> historyAllMsgs);

    void onQuery1v1FirstUnreadMsg(long buddyId, Im1v1MsgInfo unreadMsgInfo);

    void onQueryCountOf1v1UnreadMessage(long arg0, long arg1);

    void onQueryIm1v1ImageMsgs(long id, List<Im1v1MsgInfo> infos);

    void onQueryMsgByIndex(boolean isSuccess, long friendId, long lastId, List<Im1v1MsgInfo> messages, long lastTimeStamp);

    void onReceiveMsg(Map<Long,Pair<List<Im1v1MsgInfo>,List<Im1v1MsgInfo>>> arg0, boolean arg1);

    void onReceiveSystemMsg(long arg0, Im1v1MsgInfo arg1);

    void onRecordCancel(long uid, Im1v1MsgInfo msgInfo);

    void onRecordError(long arg0, Im1v1MsgInfo arg1);

    void onRecordTooShort(long uid, Im1v1MsgInfo msgInfo);

    void onSendImageError(String path, Im1v1MsgInfo msgInfo);

    void onSendMsg(Im1v1MsgInfo msgInfo);

    void onSendMsgResult(boolean isSuccess, long uid, long seqId);

    void onSendVoiceError(long uid, Im1v1MsgInfo info);

    void onUpdateBuddyMsgReaded(long arg0, int arg1);

    void onPlayVoiceStop(long uid, Im1v1MsgInfo msgInfo);

    void onPlayVoiceError(long uid, Im1v1MsgInfo msgInfo);
}
