/*
 * Sends group chat requests through the channel module. Remembers in a static field the uid given
 * with the last group list, so that later read reports carry it without the caller passing it
 * again.
 */
package com.im.outlet.imchat;

import com.im.outlet.IImProtoMgr;
import com.im.protobase.ProtoReq;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.Collections;

/**
 * Group chat requests of the IM protocol, sent through the channel module.
 */
public class GChat {
    /**
     * volatile because onGetGroupList writes it and updateFolderReadInfo reads it, possibly on
     * different threads; it stays 0 until onGetGroupList runs, so that call must come first.
     */
    private static volatile int uid;

    private GChat() {
    }

    /** The user's group list is loaded: group messages for uid may come. */
    public static void onGetGroupList(int uid) {
        GChat.uid = uid;
        send(new ImChatRequest.ImReqGChatGroupListReady(uid));
    }

    public static void onCheckToken() {
        send(new ImChatRequest.ImReqGChatCheckToken());
    }

    /** How far one folder of a group has been read, for the user of the last group list. */
    public static void updateFolderReadInfo(int groupId, int folderId, int infoType, int readCount, int updateTime) {
        ImChatProtocol.FolderReadInfo info = new ImChatProtocol.FolderReadInfo(groupId, folderId, infoType, readCount, updateTime);
        // Each report carries a list of exactly one folder.
        send(new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(uid, Collections.singletonList(info)));
    }

    public static void setTelephonyInfo(String telephonyInfo) {
        send(new ImChatRequest.ImReqSetTelephonyInfo(telephonyInfo));
    }

    private static void send(ProtoReq req) {
        IImProtoMgr.getInstance().getSender().sendRequest(req);
    }
}
