/*
 * Declares group chat: registering receivers of reply events, sending a message, uploading folder
 * read marks, and asking for pop info, read counts and unread messages. Each call returns an int
 * status, and the data comes back later in events such as GroupChatEvent's.
 */
package com.yy.im.chat;

import com.im.protocol.base.ImChatProtocol;

import java.util.Collection;

/**
 * Group chat: sending, the read marks of the folders and the unread counts. Replies come as
 * events to the objects given to register.
 */
public interface GroupChat {

    int register(Object callBack);

    int unregister(Object callBack);

    int sendGroupChatMsg(ImGroupMessageInfo msg);

    int uploadGroupMsgReadInfo(Collection<ImChatProtocol.FolderReadInfo> folderReadInfoList);

    int getGroupPopInfo(int gid);

    int getAllGroupMsgReadCount();

    int getGroupUnreadMsgCntByTimestamp(int groupId, int timestamp, int num);

    int getGroupUnreadMsgByTimestamp(int groupId, int folderId, int timestamp, int num);
}
