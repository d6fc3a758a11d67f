/*
 * Decodes the chat replies and notices of module 100 into public fields, which callers read after
 * parse returns. Every event class pairs a fixed event number, set in its constructor, with a
 * parse that calls the base parse and then pops its fields one after another. Each field's Java
 * type and position must therefore match the packet exactly, because one wrong width or order
 * misreads everything after it. popPairMap is shared by events whose packets carry a map from uid
 * to a pair of numbers. It reads from the event itself and continues where the earlier pops
 * stopped.
 */
package com.im.protocol.channel.chat;

import android.util.Pair;

import com.im.protobase.ProtoPacket;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat events of the IM channel module: one-to-one and group messages, read states and sequence numbers.
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImChatEvent extends ImChannelEvent {

    /** A map of uid to a pair of sequence numbers. */
    static Map<Long, Pair<Long, Long>> popPairMap(ProtoPacket pack) {
        // The wire form is a count followed by that many records of three longs: key, first,
        // second. A count of zero or below skips the loop and gives an empty map.
        int count = pack.popInt();
        // A LinkedHashMap keeps wire order. A repeated key replaces the earlier pair but keeps the
        // position where that key first appeared.
        Map<Long, Pair<Long, Long>> map = new LinkedHashMap<Long, Pair<Long, Long>>();
        for (int i = 0; i < count; i++) {
            long key = pack.popLong();
            // Popping first into a local fixes the read order as key, first, second. For example,
            // count 2 followed by 7,3,5,9,1,4 gives {7=(3,5), 9=(1,4)}.
            long first = pack.popLong();
            map.put(key, new Pair<Long, Long>(first, pack.popLong()));
        }
        return map;
    }

    /**
     * Carries the peer and both sequence numbers of a timed-out one-to-one send. The last of them
     * is eight bytes wide.
     */
    public static class ImEvtSendImChatTimeout extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public long msgSeqId;

        public ImEvtSendImChatTimeout() {
            eventType = 23;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            // msgSeqId is popped as a long while seqId before it is an int, and each width must
            // match the packet or the value is misread.
            msgSeqId = popLong();
        }
    }

    /**
     * Four ints read in a fixed order. Here msgSeqId is an int, unlike the long of the same name
     * in ImEvtSendImChatTimeout.
     */
    public static class ImEvtNewMsgAndReadInfoNotify extends ImEvtChannelBase {
        public int peerUid;
        public int msgSeqId;
        public int readSeqId;
        public int timestamp;

        public ImEvtNewMsgAndReadInfoNotify() {
            eventType = 24;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            msgSeqId = popInt();
            readSeqId = popInt();
            timestamp = popInt();
        }
    }

    public static class ImEvtGetAllGroupMsgReadCntRes extends ImEvtChannelBase {
        /** Each folder (by id) and its messages' read count and time. */
        public Map<Integer, ImChatProtocol.TopicReadInfo> readCntMap;

        public ImEvtGetAllGroupMsgReadCntRes() {
            eventType = 45;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // Everything this event reads is one map: popMap builds it with Integer keys and
            // TopicReadInfo values.
            readCntMap = popMap(Integer.class, ImChatProtocol.TopicReadInfo.class);
        }
    }

    /**
     * Holds only a result code, and parse reads nothing after it.
     */
    public static class ImEvtCheckTokenRes extends ImEvtChannelBase {
        public int resCode;

        public ImEvtCheckTokenRes() {
            eventType = 47;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
        }
    }

    /**
     * Carries the group, folder and timestamp beside unreadCnt, so a caller can tell apart replies
     * to several queries without keeping other state.
     */
    public static class ImEvtGetGrpChatUnreadMsgCntByTimestampRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int timestamp;
        public int unreadCnt;

        public ImEvtGetGrpChatUnreadMsgCntByTimestampRes() {
            eventType = 48;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            timestamp = popInt();
            unreadCnt = popInt();
        }
    }

    public static class ImEvtGetGrpChatHistoryMsgRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<String> msgList;
        public boolean hasMore;

        public ImEvtGetGrpChatHistoryMsgRes() {
            eventType = 49;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            msgList = popList(String.class);
            // hasMore is read after the whole list, so popList must consume exactly the list's
            // entries for this flag to be read from the right place.
            hasMore = popBool();
        }
    }

    public static class ImEvtSendGChatMsgRes extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int seqId;
        public int resCode;
        public int sendTime;

        public ImEvtSendGChatMsgRes() {
            eventType = 50;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            seqId = popInt();
            // Unlike most replies here, resCode is the fourth field, after groupId, folderId and
            // seqId, and this order must be kept.
            resCode = popInt();
            sendTime = popInt();
        }
    }

    public static class ImEvtGChatMutalLoginSyncMsg extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int senderUid;
        public String msgText;
        public int sendTime;
        public int seqId;

        public ImEvtGChatMutalLoginSyncMsg() {
            eventType = 51;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            senderUid = popInt();
            // msgText sits between senderUid and sendTime, so its variable length decides where
            // sendTime and seqId start.
            msgText = popString();
            sendTime = popInt();
            seqId = popInt();
        }
    }

    public static class ImEvtGetGrpChatUnreadMsgByTimestampRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<String> msgList;

        public ImEvtGetGrpChatUnreadMsgByTimestampRes() {
            eventType = 52;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            // The leading fields match the history reply, but there is no hasMore flag, so the
            // list is the last thing read.
            msgList = popList(String.class);
        }
    }

    public static class ImEvtRecvGChatMsg extends ImEvtChannelBase {
        public int senderUid;
        public int groupId;
        public int folderId;
        public int seqId;
        public int sendTime;
        public String msgText;
        public ImChatProtocol.GChatMsgInfo msgInfo;

        public ImEvtRecvGChatMsg() {
            eventType = 53;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            senderUid = popInt();
            groupId = popInt();
            folderId = popInt();
            seqId = popInt();
            sendTime = popInt();
            msgText = popString();
            // msgInfo is read last with popMarshallable, which builds a GChatMsgInfo from the
            // bytes that follow msgText.
            msgInfo = popMarshallable(ImChatProtocol.GChatMsgInfo.class);
        }
    }

    /**
     * Names only the group, folder and seqId of the send. Unlike ImEvtSendGChatMsgRes, it has no
     * result code or send time.
     */
    public static class ImEvtSendGChatMsgTimeout extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int seqId;

        public ImEvtSendGChatMsgTimeout() {
            eventType = 54;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            seqId = popInt();
        }
    }

    public static class ImEvtGrpChatMsgPopInfoRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public String popInfo;

        public ImEvtGrpChatMsgPopInfoRes() {
            eventType = 56;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            // popInfo is kept as the one string read last, and its content is not parsed here.
            popInfo = popString();
        }
    }

    /**
     * Four ints: resCode, groupId, folderId, then authType, which is kept as the raw number.
     */
    public static class ImEvtGChatMsgAuthRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int authType;

        public ImEvtGChatMsgAuthRes() {
            eventType = 57;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            authType = popInt();
        }
    }

    /**
     * Has no resCode: banType follows the group and folder ids and is kept as the raw number.
     */
    public static class ImEvtGChatMsgBanRes extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int banType;

        public ImEvtGChatMsgBanRes() {
            eventType = 58;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            banType = popInt();
        }
    }

    public static class ImEvtSendChatMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public byte resCode;
        public int recvSeqId;
        public String errMsg;
        public int sendTime;
        public int msgId;

        public ImEvtSendChatMsgRes() {
            eventType = 73;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            // resCode is a single byte here, popped between seqId and recvSeqId. Most other
            // replies lead with a four-byte result code, and reading this one as an int would
            // misread every later field.
            resCode = popByte();
            recvSeqId = popInt();
            // errMsg varies in length, so sendTime and msgId can only be found after it is read.
            errMsg = popString();
            sendTime = popInt();
            msgId = popInt();
        }
    }

    /**
     * Carries only the peer and a sequence number, with no message body.
     */
    public static class ImEvtNewMsgNotify extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;

        public ImEvtNewMsgNotify() {
            eventType = 74;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
        }
    }

    public static class ImEvtPullChatMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public Map<Long, ImChatProtocol.ClientImChatMsgList> msgList;

        public ImEvtPullChatMsgRes() {
            eventType = 75;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            // Messages come as a map from Long keys to ClientImChatMsgList values, not as the
            // string lists used by the V2 and app replies.
            msgList = popMap(Long.class, ImChatProtocol.ClientImChatMsgList.class);
        }
    }

    public static class ImEvtLoginPullImChatMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public Map<Long, ImChatProtocol.ClientImChatMsgList> msgList;
        public Map<Long, Pair<Long, Long>> readSeqs;

        public ImEvtLoginPullImChatMsgRes() {
            eventType = 76;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            msgList = popMap(Long.class, ImChatProtocol.ClientImChatMsgList.class);
            // Passing this makes popPairMap read from the same packet, right after the message
            // map. readSeqs therefore depends on popMap consuming exactly its own entries.
            readSeqs = popPairMap(this);
        }
    }

    /**
     * Only the peer and how far it was read, with no timestamp, unlike
     * ImEvtNewMsgAndReadInfoNotify.
     */
    public static class ImEvtMutualLoginSyncReadInfo extends ImEvtChannelBase {
        public int peerUid;
        public int readSeqId;

        public ImEvtMutualLoginSyncReadInfo() {
            eventType = 77;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            readSeqId = popInt();
        }
    }

    public static class ImEvtSyncGChatReadInfo extends ImEvtChannelBase {
        public int groupId;
        public String readInfo;

        public ImEvtSyncGChatReadInfo() {
            eventType = 92;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            // readInfo stays a single string, and any structure inside it is left to the caller.
            readInfo = popString();
        }
    }

    /**
     * Same layout as ImEvtLoginPullImChatMsgResV2 and ImEvtLoginPullImChatAppMsgResV2: peer,
     * seqId, a string list, then hasMore. Only the number set in the constructor tells these three
     * apart.
     */
    public static class ImEvtLoginPullImChatAppMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public List<String> msgList;
        public boolean hasMore;

        public ImEvtLoginPullImChatAppMsgRes() {
            eventType = 196;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            msgList = popList(String.class);
            hasMore = popBool();
        }
    }

    /**
     * Like the app login pull reply but without the hasMore flag, so the list is the last field.
     */
    public static class ImEvtPullChatAppMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public List<String> msgList;

        public ImEvtPullChatAppMsgRes() {
            eventType = 197;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            msgList = popList(String.class);
        }
    }

    /**
     * Unlike ImEvtLoginPullImChatMsgRes, messages arrive as a string list with a hasMore flag, and
     * there is no map of read sequence numbers.
     */
    public static class ImEvtLoginPullImChatMsgResV2 extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public List<String> msgList;
        public boolean hasMore;

        public ImEvtLoginPullImChatMsgResV2() {
            eventType = 210;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            msgList = popList(String.class);
            hasMore = popBool();
        }
    }

    /**
     * Shares its layout with ImEvtLoginPullImChatAppMsgRes, and a reply is told apart only by the
     * number set here.
     */
    public static class ImEvtLoginPullImChatAppMsgResV2 extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public List<String> msgList;
        public boolean hasMore;

        public ImEvtLoginPullImChatAppMsgResV2() {
            eventType = 211;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            msgList = popList(String.class);
            hasMore = popBool();
        }
    }

    /**
     * resCode comes first here, before peerUid, and the list ends the packet with no hasMore flag.
     */
    public static class ImEvtPullImChatHistoryMsgRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public List<String> msgList;

        public ImEvtPullImChatHistoryMsgRes() {
            eventType = 212;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            msgList = popList(String.class);
        }
    }

    /**
     * Has no peer field: just a result code and one string list.
     */
    public static class ImEvtGetImChatRecentMsgRes extends ImEvtChannelBase {
        public int resCode;
        public List<String> msgList;

        public ImEvtGetImChatRecentMsgRes() {
            eventType = 261;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            msgList = popList(String.class);
        }
    }

    /**
     * textType is read as a bare int, with no result code before it.
     */
    public static class ImEvtGetStrangerTextTypeRes extends ImEvtChannelBase {
        public int textType;

        public ImEvtGetStrangerTextTypeRes() {
            eventType = 262;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            textType = popInt();
        }
    }

    /**
     * Only a result code: the new text type is not part of this reply.
     */
    public static class ImEvtResetStrangerTextTypeRes extends ImEvtChannelBase {
        public int resCode;

        public ImEvtResetStrangerTextTypeRes() {
            eventType = 263;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
        }
    }

    public static class ImEvtImAnalyzerMsgAlert extends ImEvtChannelBase {
        public byte resType;
        public long fromId;
        public long seqId;
        public long seqIdEx;
        public int sendTime;
        public String alertWord;
        public long globSeqId;
        public long globSeqIdEx;

        public ImEvtImAnalyzerMsgAlert() {
            eventType = 264;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // resType is one byte, and the int sendTime sits among longs, so each pop width must
            // match the packet exactly.
            resType = popByte();
            fromId = popLong();
            seqId = popLong();
            seqIdEx = popLong();
            sendTime = popInt();
            // alertWord's length decides where globSeqId and globSeqIdEx begin.
            alertWord = popString();
            globSeqId = popLong();
            globSeqIdEx = popLong();
        }
    }

    /**
     * Here resCode comes last, after peerUid and seqId, not first.
     */
    public static class ImEvtStrangerChatMsgRes extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public int resCode;

        public ImEvtStrangerChatMsgRes() {
            eventType = 265;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            resCode = popInt();
        }
    }

    public static class ImEvtMsgVerifyCaRes extends ImEvtChannelBase {
        public int resCode;
        public int caType;
        public byte[] caData;

        public ImEvtMsgVerifyCaRes() {
            eventType = 267;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            caType = popInt();
            // caData is popped as raw bytes and kept as is. parse does not interpret it according
            // to caType.
            caData = popBytes();
        }
    }

    public static class ImEvtGetLatestContactRes extends ImEvtChannelBase {
        public ImEvtGetLatestContactRes() {
            eventType = 268;
        }
    }

    /**
     * status is a string, not a numeric code, and it is read after the peer and seqId.
     */
    public static class ImEvtAppForwardStatus extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public String status;

        public ImEvtAppForwardStatus() {
            eventType = 270;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            status = popString();
        }
    }

    public static class ImEvtGetKeFuStatus extends ImEvtChannelBase {
        public int resCode;
        public int kefuUid;
        public String status;
        public String extInfo;

        public ImEvtGetKeFuStatus() {
            eventType = 271;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            kefuUid = popInt();
            status = popString();
            // extInfo is read after status, so both strings must be consumed in this order.
            extInfo = popString();
        }
    }

    /**
     * The message is named by seqId and seqIdEx together. Both are ints here, although
     * ImReqSyncChatSeq sends its seqIdEx as a long.
     */
    public static class ImEvtRevertImMsgRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int seqId;
        public int seqIdEx;

        public ImEvtRevertImMsgRes() {
            eventType = 273;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            seqId = popInt();
            seqIdEx = popInt();
        }
    }

    /**
     * Same layout as the one-to-one revert reply, with groupId and folderId in place of peerUid.
     */
    public static class ImEvtRevertGrpMsgRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int seqId;
        public int seqIdEx;

        public ImEvtRevertGrpMsgRes() {
            eventType = 274;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            seqId = popInt();
            seqIdEx = popInt();
        }
    }

    /**
     * Has no resCode, and adds sendTime after the two sequence parts.
     */
    public static class ImEvtRevertImMsgNotify extends ImEvtChannelBase {
        public int peerUid;
        public int seqId;
        public int seqIdEx;
        public int sendTime;

        public ImEvtRevertImMsgNotify() {
            eventType = 275;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            seqId = popInt();
            seqIdEx = popInt();
            sendTime = popInt();
        }
    }

    /**
     * Also names the sender, read between folderId and the two sequence parts.
     */
    public static class ImEvtRevertGrpMsgNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int senderUid;
        public int seqId;
        public int seqIdEx;

        public ImEvtRevertGrpMsgNotify() {
            eventType = 276;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            senderUid = popInt();
            seqId = popInt();
            seqIdEx = popInt();
        }
    }
}
