/*
 * Builds the chat requests of module 100. A caller fills a request through its constructor, or
 * sets a public field afterwards, and then calls encode. encode pushes the fields in wire order
 * and ends with the base encode, while getType gives each request its number. The choice of
 * pushInt, pushLong, pushByte or pushString fixes each field's wire form, so a field's Java type
 * must not change on one side only. Requests without fields keep the inherited encode.
 */
package com.im.protocol.channel.chat;

import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.ImChannelRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Chat requests to the IM channel module: one-to-one and group messages and their read states.
 * Each pushes its fields in the order they are declared.
 */
public class ImChatRequest extends ImChannelRequest {

    /** Sends a one-to-one message. */
    public static class ImReqSendChatMsg extends ImChannelBaseReq {
        public int cliType;
        public int receiverUid;
        public int seqId;
        /**
         * pktLen is sent exactly as the caller gives it: encode does not derive it from msgText.
         */
        public int pktLen;
        public String msgText;
        public boolean needPush;
        public byte userType;
        public byte msgSubType;
        public byte flags;
        public String pktExt;
        /** Extra values by key; set after construction when the message has any. */
        public Map<Integer, String> extraInfo;

        public ImReqSendChatMsg(int cliType, int receiverUid, int seqId, int pktLen, String msgText,
                boolean needPush, byte userType, byte msgSubType, byte flags, String pktExt) {
            this.cliType = cliType;
            this.receiverUid = receiverUid;
            this.seqId = seqId;
            this.pktLen = pktLen;
            this.msgText = msgText;
            this.needPush = needPush;
            this.userType = userType;
            this.msgSubType = msgSubType;
            this.flags = flags;
            this.pktExt = pktExt;
        }

        @Override
        public int getType() {
            return 1001;
        }

        @Override
        public byte[] encode() {
            pushInt(cliType);
            pushInt(receiverUid);
            pushInt(seqId);
            pushInt(pktLen);
            pushString(msgText);
            pushBool(needPush);
            pushByte(userType);
            pushByte(msgSubType);
            pushByte(flags);
            pushString(pktExt);
            // extraInfo is pushed last and the constructor never sets it, so it must be assigned
            // before encode if the packet is to carry extra values.
            pushMap(extraInfo);
            return super.encode();
        }
    }

    /** Pulls the one-to-one messages after a sequence number, at login. */
    public static class ImReqLoginPullImMsg extends ImChannelBaseReq {
        public int uid;
        public int seqId;
        public int seqIdEx;
        public List<Long> sessionUids;

        public ImReqLoginPullImMsg(int uid, int seqId, int seqIdEx, List<Long> sessionUids) {
            this.uid = uid;
            this.seqId = seqId;
            this.seqIdEx = seqIdEx;
            this.sessionUids = sessionUids;
        }

        @Override
        public int getType() {
            return 1002;
        }

        @Override
        public byte[] encode() {
            pushInt(uid);
            // seqId and seqIdEx are ints here, while ImReqSyncChatSeq pushes the same pair as
            // longs.
            pushInt(seqId);
            pushInt(seqIdEx);
            // sessionUids follows the three ints as a collection of Long values.
            pushCollection(sessionUids);
            return super.encode();
        }
    }

    /** Pulls the one-to-one messages after a sequence number. */
    public static class ImReqPullImMsg extends ImChannelBaseReq {
        public int seqId;
        public int seqIdEx;

        public ImReqPullImMsg(int seqId, int seqIdEx) {
            this.seqId = seqId;
            this.seqIdEx = seqIdEx;
        }

        @Override
        public int getType() {
            return 1003;
        }

        @Override
        public byte[] encode() {
            // The same sequence pair as the login pull, without uid or a session list.
            pushInt(seqId);
            pushInt(seqIdEx);
            return super.encode();
        }
    }

    /** Tells the service how far each chat has been read. */
    public static class ImReqUploadSeqReadCli extends ImChannelBaseReq {
        public Map<Long, Long> readSeqs;

        public ImReqUploadSeqReadCli(Map<Long, Long> readSeqs) {
            this.readSeqs = readSeqs;
        }

        @Override
        public int getType() {
            return 1004;
        }

        @Override
        public byte[] encode() {
            // The whole body is one map from Long to Long and nothing else.
            pushMap(readSeqs);
            return super.encode();
        }
    }

    /** Tells the service the highest sequence number received. */
    public static class ImReqSyncMaxSeq extends ImChannelBaseReq {
        public long maxSeq;
        public long maxSeqEx;

        public ImReqSyncMaxSeq(long maxSeq, long maxSeqEx) {
            this.maxSeq = maxSeq;
            this.maxSeqEx = maxSeqEx;
        }

        @Override
        public int getType() {
            return 1005;
        }

        @Override
        public byte[] encode() {
            // Both parts go out as longs, unlike the int seqId pair of the pull requests.
            pushLong(maxSeq);
            pushLong(maxSeqEx);
            return super.encode();
        }
    }

    /** Tells the service, per buddy, the sequence numbers read. */
    public static class ImReqSyncReadState extends ImChannelBaseReq {
        public Map<Long, Long> readSeqs;
        public Map<Long, Long> readSeqsEx;

        public ImReqSyncReadState(Map<Long, Long> readSeqs, Map<Long, Long> readSeqsEx) {
            this.readSeqs = readSeqs;
            this.readSeqsEx = readSeqsEx;
        }

        @Override
        public int getType() {
            return 1006;
        }

        @Override
        public byte[] encode() {
            // readSeqs and readSeqsEx are two separate maps pushed in this order, and nothing here
            // checks that their keys match.
            pushMap(readSeqs);
            pushMap(readSeqsEx);
            return super.encode();
        }
    }

    /** Tells the other devices of the user the next local sequence number. */
    public static class ImReqSyncMultipleDevices extends ImChannelBaseReq {
        public long uid;
        public long localSeqId;

        public ImReqSyncMultipleDevices(long uid, long localSeqId) {
            this.uid = uid;
            this.localSeqId = localSeqId;
        }

        @Override
        public int getType() {
            return 1007;
        }

        @Override
        public byte[] encode() {
            // uid is a long here, while the login pull and the group requests push it as an int.
            pushLong(uid);
            pushLong(localSeqId);
            return super.encode();
        }
    }

    /** Tells the service which messages of a chat the client holds. */
    public static class ImReqSyncChatSeq extends ImChannelBaseReq {
        public long uid;
        public long seqId;
        public long seqIdEx;
        public Collection<Long> clientSeqIds;

        public ImReqSyncChatSeq(long uid, long seqId, long seqIdEx, Collection<Long> clientSeqIds) {
            this.uid = uid;
            this.seqId = seqId;
            this.seqIdEx = seqIdEx;
            this.clientSeqIds = clientSeqIds;
        }

        @Override
        public int getType() {
            return 1008;
        }

        @Override
        public byte[] encode() {
            pushLong(uid);
            pushLong(seqId);
            pushLong(seqIdEx);
            // clientSeqIds follows the three longs and accepts any Collection of Long values.
            pushCollection(clientSeqIds);
            return super.encode();
        }
    }

    /** Acknowledges a window of received messages. */
    public static class ImReqAckChatSeq extends ImChannelBaseReq {
        public long windowSeqId;
        public long serverSeqId;
        public long sendPktType;
        public int status;

        public ImReqAckChatSeq(long windowSeqId, long serverSeqId, long sendPktType, int status) {
            this.windowSeqId = windowSeqId;
            this.serverSeqId = serverSeqId;
            this.sendPktType = sendPktType;
            this.status = status;
        }

        @Override
        public int getType() {
            return 1009;
        }

        @Override
        public byte[] encode() {
            pushLong(windowSeqId);
            pushLong(serverSeqId);
            // sendPktType is pushed as a long and status as an int, and changing either type
            // changes the packet layout.
            pushLong(sendPktType);
            pushInt(status);
            return super.encode();
        }
    }

    /** Answers a message verification. */
    public static class ImReqMsgCaVerifyReq extends ImChannelBaseReq {
        public long srcUid;
        public String imSid;
        public Map<Integer, String> payload;

        public ImReqMsgCaVerifyReq(long srcUid, String imSid, Map<Integer, String> payload) {
            this.srcUid = srcUid;
            this.imSid = imSid;
            this.payload = payload;
        }

        @Override
        public int getType() {
            return 1010;
        }

        @Override
        public byte[] encode() {
            pushLong(srcUid);
            // imSid travels as a string between srcUid and the payload map.
            pushString(imSid);
            pushMap(payload);
            return super.encode();
        }
    }

    /** Sends a group message. */
    public static class ImReqSendGroupChatMsgReq extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        public int seqId;
        public String msgText;
        public String nickName;
        public int flags;
        public Map<Integer, String> payload;

        public ImReqSendGroupChatMsgReq(int groupId, int folderId, int seqId, String msgText,
                String nickName, int flags, Map<Integer, String> payload) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.seqId = seqId;
            this.msgText = msgText;
            this.nickName = nickName;
            this.flags = flags;
            this.payload = payload;
        }

        @Override
        public int getType() {
            return 1101;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            pushInt(seqId);
            pushString(msgText);
            pushString(nickName);
            // flags is an int here but a single byte in ImReqSendChatMsg. payload plays the role
            // of extraInfo there, but here it is set through the constructor.
            pushInt(flags);
            pushMap(payload);
            return super.encode();
        }
    }

    /** Tells the service how far group folders have been read. */
    public static class ImReqUpLoadGChatMsgReadInfo extends ImChannelBaseReq {
        public int uid;
        public Collection<ImChatProtocol.FolderReadInfo> readInfos;

        public ImReqUpLoadGChatMsgReadInfo(int uid,
                Collection<ImChatProtocol.FolderReadInfo> readInfos) {
            this.uid = uid;
            this.readInfos = readInfos;
        }

        @Override
        public int getType() {
            return 1102;
        }

        @Override
        public byte[] encode() {
            pushInt(uid);
            // readInfos may be any Collection of FolderReadInfo and is pushed after the int uid.
            pushCollection(readInfos);
            return super.encode();
        }
    }

    /** Asks for a group's unread message summary. */
    public static class ImReqGetGChatPopInfo extends ImChannelBaseReq {
        public int groupId;
        public int folderId;

        public ImReqGetGChatPopInfo(int groupId, int folderId) {
            this.groupId = groupId;
            this.folderId = folderId;
        }

        @Override
        public int getType() {
            return 1103;
        }

        @Override
        public byte[] encode() {
            // The group id goes first, then the folder id, both as ints.
            pushInt(groupId);
            pushInt(folderId);
            return super.encode();
        }
    }

    /** Asks for the read counts of all group folders. */
    public static class ImReqGetAllGroupMsgReadCnt extends ImChannelBaseReq {
        /**
         * Has no fields and no encode override, so the inherited encode is used as is.
         */
        @Override
        public int getType() {
            return 1104;
        }
    }

    /** Asks how many group messages came after a time. */
    public static class ImReqGetGrpChatUnreadMsgCntByTimestamp extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        public int timestamp;
        public int count;

        public ImReqGetGrpChatUnreadMsgCntByTimestamp(int groupId, int folderId, int timestamp,
                int count) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.timestamp = timestamp;
            this.count = count;
        }

        @Override
        public int getType() {
            return 1105;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            pushInt(timestamp);
            // count is the last of four ints, after the timestamp.
            pushInt(count);
            return super.encode();
        }
    }

    /** Asks for the group messages that came after a time. */
    public static class ImReqGetGrpChatUnreadMsgByTimestamp extends ImChannelBaseReq {
        public int groupId;
        public int topicId;
        public int folderId;
        public int timestamp;
        public int count;

        public ImReqGetGrpChatUnreadMsgByTimestamp(int groupId, int topicId, int folderId,
                int timestamp, int count) {
            this.groupId = groupId;
            this.topicId = topicId;
            this.folderId = folderId;
            this.timestamp = timestamp;
            this.count = count;
        }

        @Override
        public int getType() {
            return 1106;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            // topicId sits between groupId and folderId. So this layout differs from the count
            // query, even though both carry groupId, folderId, timestamp and count.
            pushInt(topicId);
            pushInt(folderId);
            pushInt(timestamp);
            pushInt(count);
            return super.encode();
        }
    }

    /** Tells the service the user's group list is loaded, so group messages may come. */
    public static class ImReqGChatGroupListReady extends ImChannelBaseReq {
        public int uid;

        public ImReqGChatGroupListReady(int uid) {
            this.uid = uid;
        }

        @Override
        public int getType() {
            return 1107;
        }

        @Override
        public byte[] encode() {
            // uid is the only field, sent as an int.
            pushInt(uid);
            return super.encode();
        }
    }

    /** Asks the service to check the group chat token. */
    public static class ImReqGChatCheckToken extends ImChannelBaseReq {
        /**
         * Like the read count query, it has no fields and keeps the inherited encode.
         */
        @Override
        public int getType() {
            return 1108;
        }
    }

    /** Tells the service about the phone. */
    public static class ImReqSetTelephonyInfo extends ImChannelBaseReq {
        public String telephonyInfo;

        public ImReqSetTelephonyInfo(String telephonyInfo) {
            this.telephonyInfo = telephonyInfo;
        }

        @Override
        public int getType() {
            return 1109;
        }

        @Override
        public byte[] encode() {
            // telephonyInfo goes out as one string, and any structure inside it is built by the
            // caller.
            pushString(telephonyInfo);
            return super.encode();
        }
    }
}
