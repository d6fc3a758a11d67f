/*
 * Turns one-to-one chat calls into channel-module requests. Uids and sequence ids are narrowed to
 * int where a request takes int and passed as longs elsewhere. Sending, pulling after login,
 * acknowledging, and syncing sequence and read state are separate requests. The seqId/seqIdEx
 * arguments are the two-part sequences that SeqHelper.compare orders.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protobase.ProtoReq;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One-to-one chat requests of the IM protocol, sent through the channel module.
 */
public class ImChat {
    private ImChat() {
    }

    /** Sends a message to peerUid; the sender is the logged-in user. */
    public static void sendMessage(long myUid, long peerUid, long seqId, int pktLen, String msgText, boolean needPush,
                                   byte userType, byte msgSubType, byte flags, Map<Integer, String> extraInfo) {
        // peerUid and seqId are narrowed to int for the request, and the first argument is always
        // 0.
        ImChatRequest.ImReqSendChatMsg req = new ImChatRequest.ImReqSendChatMsg(0, NumberUtils.toInt(peerUid),
                NumberUtils.toInt(seqId), pktLen, msgText, needPush, userType, msgSubType, flags, null);
        req.extraInfo = extraInfo;
        send(req);
    }

    /** Pulls the messages after (seqId, seqIdEx) of the given chats, at login. */
    public static void pullMsgs(long uid, long seqId, long seqIdEx, List<Long> sessionUids) {
        // A null sessionUids becomes an empty list, so the request always carries a list.
        send(new ImChatRequest.ImReqLoginPullImMsg(NumberUtils.toInt(uid), NumberUtils.toInt(seqId),
                NumberUtils.toInt(seqIdEx), sessionUids == null ? new ArrayList<Long>() : sessionUids));
    }

    public static void pullImMsg(int seqId, int seqIdEx) {
        send(new ImChatRequest.ImReqPullImMsg(seqId, seqIdEx));
    }

    public static void syncMaxSeq(long maxSeq, long maxSeqEx) {
        send(new ImChatRequest.ImReqSyncMaxSeq(maxSeq, maxSeqEx));
    }

    /** Per buddy, the (seqId, seqIdEx) read. */
    public static void syncReadState(Map<Long, Pair<Long, Long>> readState) {
        // Two LinkedHashMaps filled in the same loop keep the same key order, so each buddy's
        // seqId and seqIdEx line up: {7: (10, 2)} gives seqs {7: 10} and seqsEx {7: 2}. A null map
        // or a null pair throws NullPointerException.
        Map<Long, Long> seqs = new LinkedHashMap<Long, Long>();
        Map<Long, Long> seqsEx = new LinkedHashMap<Long, Long>();
        for (Map.Entry<Long, Pair<Long, Long>> entry : readState.entrySet()) {
            seqs.put(entry.getKey(), entry.getValue().first);
            seqsEx.put(entry.getKey(), entry.getValue().second);
        }
        send(new ImChatRequest.ImReqSyncReadState(seqs, seqsEx));
    }

    public static void syncMultipleDevices(long uid, long localSeqId) {
        send(new ImChatRequest.ImReqSyncMultipleDevices(uid, localSeqId));
    }

    public static void syncChatSeq(long uid, long seqId, long seqIdEx, Collection<Long> clientSeqIds) {
        send(new ImChatRequest.ImReqSyncChatSeq(uid, seqId, seqIdEx, clientSeqIds));
    }

    public static void ackChatSeq(long windowSeqId, long serverSeqId, long sendPktType, int status) {
        send(new ImChatRequest.ImReqAckChatSeq(windowSeqId, serverSeqId, sendPktType, status));
    }

    private static void send(ProtoReq req) {
        IImProtoMgr.getInstance().getSender().sendRequest(req);
    }
}
