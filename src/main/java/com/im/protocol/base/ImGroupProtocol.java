/*
 * Defines the group property record and the folder receive-mode map as ProtoPacket data. Each
 * unmarshall must pop the same kinds its marshall pushes, in the same order. The receive-mode map
 * is replaced by the map read, not merged into.
 */
package com.im.protocol.base;

import com.im.protobase.Marshallable;
import com.im.protobase.ProtoPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * The group structures of the IM protocol. Each packs its fields in the order they are declared.
 */
public class ImGroupProtocol {

    /** A group's properties. */
    public static class GroupDetailProp implements Marshallable {
        public int groupId;
        public String groupName;
        public String groupDesc;
        public String groupBulletin;
        public int logoIndex;
        public String logoUrl;

        @Override
        public void marshall(ProtoPacket pack) {
            // An int id, three strings, an int logo index and a string url: six fields, and
            // unmarshall pops the same six in this order.
            pack.pushInt(groupId);
            pack.pushString(groupName);
            pack.pushString(groupDesc);
            pack.pushString(groupBulletin);
            pack.pushInt(logoIndex);
            pack.pushString(logoUrl);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            groupId = pack.popInt();
            groupName = pack.popString();
            groupDesc = pack.popString();
            groupBulletin = pack.popString();
            logoIndex = pack.popInt();
            logoUrl = pack.popString();
        }
    }

    /** How a group's messages are received. */
    public static class FolderToRecvMode implements Marshallable {
        /** Each group of the folder (by group id) and the mode its messages are received in. */
        public Map<Integer, Integer> groupToRecvMode = new HashMap<Integer, Integer>();

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushMap(groupToRecvMode);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            // Both key and value are read as Integer, matching the map's declared types.
            groupToRecvMode = pack.popMap(Integer.class, Integer.class);
        }
    }
}
