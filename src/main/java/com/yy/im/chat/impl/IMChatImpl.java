/*
 * Singleton that sends one-to-one chat messages and read and sequence reports through the IM
 * protocol sender. sendChatMsg stamps each message with a local sequence id, the sender uid and
 * the time. When the message passes its checks, it is sent and parked in pendingMsgs under its
 * message key until removePendingMsg takes it out. The sequence methods read the stored maximum
 * and read sequences from ChatDao and pass them to ImChat or to request objects. The constructor
 * registers innerEvent as a callback, and release unregisters it and clears the singleton.
 */
package com.yy.im.chat.impl;

import android.util.Pair;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.imchat.ImChat;
import com.im.protocol.channel.chat.ImChatRequest;
import com.yy.im.ChatMsgHelper;
import com.yy.im.YYimImpl;
import com.yy.im.chat.IMChat;
import com.yy.im.chat.Im1v1MessageInfo;
import com.yy.im.chat.ImMessageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class IMChatImpl implements IMChat {
    private static IMChatImpl instance = null;
    /**
     * TreeMap is not thread-safe, so readers and writers lock on the map itself.
     */
    private TreeMap<String, Im1v1MessageInfo> pendingMsgs = new TreeMap<String, Im1v1MessageInfo>();
    /**
     * Source of local sequence ids for outgoing messages.
     */
    private ChatMsgHelper msgHelper = new ChatMsgHelper();

    private ChatInnerEvent innerEvent = new ChatInnerEvent();

    private IMChatImpl() {
        register(innerEvent);
    }

    public static IMChatImpl getInstance() {
        synchronized (IMChatImpl.class) {
            if (null == instance) {
                instance = new IMChatImpl();
            }

            return instance;
        }
    }

    /**
     * Unregisters before dropping the reference so that the same object is removed. The next
     * getInstance builds a new instance with an empty pendingMsgs, so messages pending in this one
     * can no longer be reached through getInstance.
     */
    public void release() {
        unregister(innerEvent);
        innerEvent = null;
        instance = null;
    }

    /**
     * Reads and removes under one lock, so two callers with the same key cannot both receive the
     * message; an unknown key returns null and changes nothing.
     */
    public Im1v1MessageInfo removePendingMsg(String key) {
        synchronized (pendingMsgs) {
            Im1v1MessageInfo msgInfo = pendingMsgs.get(key);
            if (msgInfo != null) {
                pendingMsgs.remove(key);
            }

            return msgInfo;
        }
    }

    @Override
    public int register(Object callBack) {
        return YYimImpl.getInstance().registerCallback(callBack);
    }

    @Override
    public int unregister(Object callBack) {
        return YYimImpl.getInstance().unregisterCallback(callBack);
    }

    @Override
    public Im1v1MessageInfo sendChatMsg(Im1v1MessageInfo msg) {
        long seqId = msgHelper.nextSeqId();
        long uid = YYimImpl.getInstance().getUserInfo().mUid;

        msg.localSeqId = seqId;
        msg.sendUid = uid;
        msg.timeStamp = System.currentTimeMillis();
        // chatType 0, 11 and 10 choose friend, hello and stranger chat; any other value leaves
        // messageType as the caller set it.
        if (msg.chatType == 0) {
            msg.messageType = ImMessageInfo.MessageType.FRIEND_CHAT;
        } else if (msg.chatType == 11){
            msg.messageType = ImMessageInfo.MessageType.HELLO_CHAT;
        } else if (msg.chatType == 10){
            msg.messageType = ImMessageInfo.MessageType.STRANGER_CHAT;
        }

        // Keeps the id within 0..NumberUtils.maxUnsignedInt() before conversion; for example, -1
        // is rejected.
        if (seqId > NumberUtils.maxUnsignedInt() || seqId < 0) {
            IMLog.error("ImModule", "sendChatMsg: SeqId=%d invalid", seqId);
        } else {
            String msgstr = msg.msgText;
            // Stays 0, and sPktExt stays null, for every message sent here.
            int sPktLen = 0;
            if (msgstr != null && msgstr.length() > 7168) {
                IMLog.error("ImModule", "sendChatMsg: msg.lengh = %d", msgstr.length());
            } else {
                String sPktExt = null;

                //create payload
                int seq = NumberUtils.toUnsignedInt(seqId);
                // The client type is always 0.
                int cliType = NumberUtils.toUnsignedInt(0L);
                int receiverUid = NumberUtils.toUnsignedInt(msg.receiverUid);

                ImChatRequest.ImReqSendChatMsg reqSendMsg = new ImChatRequest.ImReqSendChatMsg(cliType, receiverUid, seq, sPktLen, msgstr,
                        msg.needPush, (byte) 0, (byte) 0, (byte) 0, sPktExt);
                //Send IM request
                IImProtoMgr.getInstance().getSender().sendRequest(reqSendMsg);

                //Put into pending list
                synchronized (pendingMsgs) {
                    // Added after the send, so a message is pending only once its request has been
                    // handed over.
                    pendingMsgs.put(msg.getMsgKey(), msg);
                }
            }
        }

        return msg;
    }

    @Override
    public int syncMsgSequence() {
        long uid = YYimImpl.getInstance().getUserInfo().mUid;
        MsgSequence msgSequence = ChatDao.getInstance().getSequence(uid);

        ArrayList<Pair<Long, MsgSequence>> readSeq = ChatDao.getInstance().getReadSequences(uid);

        int readSeqSize = readSeq.size();
        Collection<Long> clientSeqIds = new ArrayList<Long>();;
        for (int i=0; i < readSeqSize; ++i) {
            clientSeqIds.add(readSeq.get(i).first);
        }

        ImChat.syncChatSeq(uid, msgSequence.maxSeq, msgSequence.maxSeqEx, clientSeqIds);
        return 0;
    }

    @Override
    public int loginPullImMsg() {
        int ret = 0;
        MsgSequence msgSequence = ChatDao.getInstance().getSequence(YYimImpl.getInstance().getUserInfo().mUid);

        long seqId = msgSequence.maxSeq;
        long seqIdEx = msgSequence.maxSeqEx;
        if (seqId < 0 || seqId > NumberUtils.maxUnsignedInt() ||
                seqIdEx < 0 || seqIdEx > NumberUtils.maxUnsignedInt()) {
            IMLog.error("ImModule", "loginPullImMsg: SeqId=%d SeqIdEx=%d invalid", seqId, seqIdEx);
            ret = -1;
        } else {

            int SeqId = NumberUtils.toUnsignedInt(seqId);
            int SeqIdEx = NumberUtils.toUnsignedInt(seqIdEx);

            int uid = NumberUtils.toUnsignedInt(YYimImpl.getInstance().getUserInfo().mUid);
            ImChatRequest.ImReqLoginPullImMsg reqPullChatMsg = new ImChatRequest.ImReqLoginPullImMsg(uid, SeqId, SeqIdEx, new ArrayList<Long>());

            IImProtoMgr.getInstance().getSender().sendRequest(reqPullChatMsg);
        }

        return ret;
    }

    @Override
    public int sendSeqAck(long windowSeqId, long serverSeqId, long sendPktTy, int status) {
        // Passes all four values straight to ImChat.ackChatSeq and always returns 0.
        ImChat.ackChatSeq(windowSeqId, serverSeqId, sendPktTy, status);

        return 0;
    }

    /**
     * The read sequence is saved locally, keyed by own uid and peer uid, before the request goes
     * out; the request carries the peer uid with the first value of the read pair.
     */
    @Override
    public int uploadSeqRead(Long uid, MsgSequence msgSequence) {
        Long selfUid = YYimImpl.getInstance().getUserInfo().mUid;

        ChatDao.getInstance().saveReadSequence(selfUid, uid, msgSequence);

        // Only maxSeq travels in the single-entry map; maxSeqEx is kept in the local save but not
        // sent.
        ImChatRequest.ImReqUploadSeqReadCli reqUploadSeqRead = new ImChatRequest.ImReqUploadSeqReadCli(Collections.singletonMap(uid, msgSequence.maxSeq));
        IImProtoMgr.getInstance().getSender().sendRequest(reqUploadSeqRead);

        return 0;
    }

    @Override
    public int sendCaVerify(long srcUid, String imSid, Map<Integer, String> payLoad) {

        // The arguments go into the request unchanged, and 0 is returned.
        ImChatRequest.ImReqMsgCaVerifyReq ret = new ImChatRequest.ImReqMsgCaVerifyReq(srcUid, imSid, payLoad);
        IImProtoMgr.getInstance().getSender().sendRequest(ret);

        return 0;
    }

}
