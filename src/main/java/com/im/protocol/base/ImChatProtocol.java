/*
 * Defines the chat message, message list and folder read-state records that travel as ProtoPacket
 * data. Each unmarshall pops the same kinds as its marshall pushes, in the same order, so a field
 * can only be added, removed or retyped in both methods at once. Map and list fields are replaced
 * whole by what is read, not merged.
 */
package com.im.protocol.base;

import com.im.protobase.Marshallable;
import com.im.protobase.ProtoPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat structures of the IM protocol. Each packs its fields in the order they are declared.
 */
public class ImChatProtocol {

    /** One message of a one-to-one chat. */
    public static class ClientImChatMsg implements Marshallable {
        /** Sequence number of the message; seqIdEx extends it. */
        public long seqId;
        /**
         * With seqId, forms the pair that SeqHelper.compare orders: seqId first, seqIdEx only on a
         * tie.
         */
        public long seqIdEx;
        /** The global sequence number of the message, high and low part. */
        public long globSeqId;
        /**
         * getGlobSeqId and getGlobSeqIdEx supply the pair that SeqHelper.compareGlobSeq takes for
         * each message.
         */
        public long globSeqIdEx;
        public boolean isSend;
        public long clientGuid;
        public int msgType;
        public int param;
        /** Seconds since 1970. */
        public long timeStamp;
        public String msgText;
        /** Extra values by key (74 is the payload of a tip). */
        public Map<Integer, String> extraInfo = new LinkedHashMap<Integer, String>();

        public long getGlobSeqId() {
            return globSeqId;
        }

        public long getGlobSeqIdEx() {
            return globSeqIdEx;
        }

        @Override
        public void marshall(ProtoPacket pack) {
            // Eleven fields: four sequence longs, a bool, a long, two ints, a long time, the text
            // and the map; unmarshall must take them in this order.
            pack.pushLong(seqId);
            pack.pushLong(seqIdEx);
            pack.pushLong(globSeqId);
            pack.pushLong(globSeqIdEx);
            pack.pushBool(isSend);
            pack.pushLong(clientGuid);
            pack.pushInt(msgType);
            pack.pushInt(param);
            pack.pushLong(timeStamp);
            pack.pushString(msgText);
            pack.pushMap(extraInfo);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            seqId = pack.popLong();
            seqIdEx = pack.popLong();
            globSeqId = pack.popLong();
            globSeqIdEx = pack.popLong();
            isSend = pack.popBool();
            clientGuid = pack.popLong();
            msgType = pack.popInt();
            param = pack.popInt();
            timeStamp = pack.popLong();
            msgText = pack.popString();
            // The map is taken whole from the packet and replaces the empty one made at
            // construction.
            extraInfo = pack.popMap(Integer.class, String.class);
        }
    }

    /** The messages of one chat, oldest first. */
    public static class ClientImChatMsgList implements Marshallable {
        /**
         * Starts empty, so a list made here can be marshalled with no messages.
         */
        public ArrayList<ClientImChatMsg> msgs = new ArrayList<ClientImChatMsg>();

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushCollection(msgs);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            // ClientImChatMsg.class names the entries' type to popList, and the list read replaces
            // the one held.
            msgs = pack.popList(ClientImChatMsg.class);
        }
    }

    /** How far a group folder's messages have been read. */
    public static class FolderReadInfo implements Marshallable {
        public int groupId;
        public int folderId;
        public int infoType;
        public int readCount;
        public int updateTime;

        /**
         * Leaves all five ints at 0, for an instance that unmarshall then fills.
         */
        public FolderReadInfo() {
        }

        /**
         * GChat.updateFolderReadInfo builds one with this constructor for each read report.
         */
        public FolderReadInfo(int groupId, int folderId, int infoType, int readCount, int updateTime) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.infoType = infoType;
            this.readCount = readCount;
            this.updateTime = updateTime;
        }

        @Override
        public void marshall(ProtoPacket pack) {
            // Five ints in the constructor's argument order, matching the five pops below.
            pack.pushInt(groupId);
            pack.pushInt(folderId);
            pack.pushInt(infoType);
            pack.pushInt(readCount);
            pack.pushInt(updateTime);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            groupId = pack.popInt();
            folderId = pack.popInt();
            infoType = pack.popInt();
            readCount = pack.popInt();
            updateTime = pack.popInt();
        }
    }

    /** How many messages a group folder holds, and when it last changed. */
    public static class TopicReadInfo implements Marshallable {
        /**
         * Two ints, total then update time, pushed and popped in that order.
         */
        public int mSumMsgNum;
        public int mUpdateTime;

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushInt(mSumMsgNum);
            pack.pushInt(mUpdateTime);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            mSumMsgNum = pack.popInt();
            mUpdateTime = pack.popInt();
        }
    }

    /** What a group message carries beside its text. */
    public static class GChatMsgInfo implements Marshallable {
        public int infoType;
        public String infoData;
        public int infoFlags;
        public String infoExt;

        @Override
        public void marshall(ProtoPacket pack) {
            // Pushes int, string, int, string; unmarshall must pop the same kinds in the same
            // order, or every later field is misread.
            pack.pushInt(infoType);
            pack.pushString(infoData);
            pack.pushInt(infoFlags);
            pack.pushString(infoExt);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            infoType = pack.popInt();
            infoData = pack.popString();
            infoFlags = pack.popInt();
            infoExt = pack.popString();
        }
    }
}
