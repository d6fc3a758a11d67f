/*
 * Turns server chat protocol messages into Im1v1MsgInfo records for one-to-one chats.
 * convertMsgList converts one peer's batch, can skip messages already held in a caller-owned local
 * list, and splits the result into all kept messages and those past a read sequence. convertMsgMap
 * applies that to every peer in a map and calls convertMsgList twice per peer, once without the
 * local list and once with it. All results are pairs of lists, keyed by peer uid in the map form.
 */
package com.yy.core.im.core;

import android.util.Pair;

import com.im.outlet.SeqHelper;
import com.im.protocol.base.ImChatProtocol;
import com.yy.common.mLog.MLog;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.util.FP;
import com.yy.core.beardb.bean.Im1v1MsgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImDataTypeConverter {
    private static final String TAG = "ImDataTypeConverter";

    /**
     * Returns a pair whose first list holds every kept message and whose second holds only the new
     * ones. If pairReadSeq is null, every kept message counts as new. Kept messages that are not
     * new get readType 18 when the text contains voice and 17 otherwise. A non-null
     * localInterceptorMsgs is both read and appended to, so the caller's list grows with each sent
     * message converted.
     */
    public static Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> convertMsgList(long myUid, long peerUid, ArrayList<ImChatProtocol.ClientImChatMsg> msgList, Pair<Long, Long> pairReadSeq, int readType, List<Im1v1MsgInfo> localInterceptorMsgs) {
        List<Im1v1MsgInfo> allMsgList = new ArrayList<>();
        List<Im1v1MsgInfo> newMsgList = new ArrayList<>();
        Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> pairMsgList = new Pair<>(allMsgList, newMsgList);

        if (!FP.isEmpty(msgList)) {
            for (ImChatProtocol.ClientImChatMsg msg : msgList) {
                Im1v1MsgInfo msgInfo = new Im1v1MsgInfo();
                // Only the isSend flag decides the sender, so a sent message gets myUid and a
                // received one gets peerUid.
                msgInfo.sendUid = msg.isSend ? myUid : peerUid;
                msgInfo.clientGuid = msg.clientGuid;
                msgInfo.globSeqid = msg.getGlobSeqId();
                msgInfo.globSeqIdEx = msg.getGlobSeqIdEx();
                msgInfo.isSend = msg.isSend;
                msgInfo.msgText = msg.msgText;
                msgInfo.mParam = msg.param;
                msgInfo.readType = readType;
                // server time is in seconds
                msgInfo.timeStamp = msg.timeStamp * 1000L;
                msgInfo.seqId = msg.seqId;
                msgInfo.msgType = msg.msgType;
                MLog.info(TAG, "msgType :" + msgInfo.msgType + " text :" + msgInfo.msgText);
                if (msg.extraInfo != null) {
                    msgInfo.reverse3 = msg.extraInfo.get(74);
                }
                if (msgInfo.isSend) {
                    msgInfo.sendType = Im1v1MsgInfo.SEND_TYPE_SENT;
                }

                // Matching uses Im1v1MsgInfo's equals. Because sent messages are appended just
                // below, a repeat of the same sent message later in this batch is skipped.
                if (localInterceptorMsgs != null && localInterceptorMsgs.contains(msgInfo)) {
                    MLog.warn("convertToIm1v1MsgInfo", "exclude msgs msg sended by me");
                    continue;
                }

                if (msgInfo.isSend && localInterceptorMsgs != null) {
                    localInterceptorMsgs.add(msgInfo);
                }

                allMsgList.add(msgInfo);
                if (pairReadSeq == null) {
                    msgInfo.readType = readType;
                    newMsgList.add(msgInfo);
                } else {
                    // A positive result puts the message past the read position, so it keeps the
                    // caller's readType and is listed as new. An equal or earlier position falls
                    // through and is re-marked.
                    if (SeqHelper.compareGlobSeq(msgInfo.globSeqid, msgInfo.globSeqIdEx, pairReadSeq.first, pairReadSeq.second) > 0) {
                        msgInfo.readType = readType;
                        newMsgList.add(msgInfo);
                    } else {
                        if (ImVoiceFilter.containsVoice(msgInfo.msgText)) {
                            msgInfo.readType = 18;
                        } else {
                            msgInfo.readType = 17;
                        }
                    }
                }
            }
        }
        return pairMsgList;
    }



    /**
     * The first map in the result is filled from conversions with no local list. The second map is
     * filled from conversions that filter against that peer's list in sysMsgInfoPair.
     * sysMsgInfoPair is dereferenced for every peer, so it must be non-null whenever msgListMap
     * has entries.
     */
    public static Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> convertMsgMap(long myUid,
                                                          Map<Long, ImChatProtocol.ClientImChatMsgList> msgListMap,
                                                          Map<Long, Pair<Long, Long>> pairReadSeqMap,
                                                          Map<Long, Integer> readTypeMap,
                                                          Map<Long, List<Im1v1MsgInfo>> sysMsgInfoPair) {
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> newMsgs = new HashMap<>();
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> allMsgs = new HashMap<>();
        Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> pairResult = new Pair<>(newMsgs, allMsgs);
        if (!FP.isEmptyMap(msgListMap)) {
            for (Long peerUid : msgListMap.keySet()) {
                ImChatProtocol.ClientImChatMsgList clientImChatMsgList = msgListMap.get(peerUid);
                List<Im1v1MsgInfo> localMsgs = sysMsgInfoPair.get(peerUid);
                Pair<Long, Long> pairReadSeq = null;
                if (pairReadSeqMap != null) {
                    pairReadSeq = pairReadSeqMap.get(peerUid);
                }
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> pairMsgList = null;
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> allMsgList = null;
                if (clientImChatMsgList != null) {
                    if (!FP.isEmpty(clientImChatMsgList.msgs)) {
                        // Without an entry for this peer in readTypeMap, new messages get readType
                        // 16.
                        int readType = 16;
                        if (!FP.isEmptyMap(readTypeMap)) {
                            if (readTypeMap.containsKey(peerUid)) {
                                readType = readTypeMap.get(peerUid);
                            }
                        }
                        pairMsgList = convertMsgList(myUid, peerUid, clientImChatMsgList.msgs, pairReadSeq, readType, null);
                        // The two calls build separate record objects. Only this call skips
                        // messages already in localMsgs and adds this batch's sent messages to it.
                        allMsgList = convertMsgList(myUid, peerUid, clientImChatMsgList.msgs, pairReadSeq, readType, localMsgs);
                    }
                }
                // A peer whose message list is null or empty still gets a key, mapped to null in
                // both maps.
                newMsgs.put(peerUid, pairMsgList);
                allMsgs.put(peerUid, allMsgList);
            }
        }
        return pairResult;
    }

}
