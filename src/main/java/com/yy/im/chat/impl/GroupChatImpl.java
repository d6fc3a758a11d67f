/*
 * Singleton that sends group-chat requests through the IM protocol sender and reacts to group
 * events it receives as a registered callback. The constructor registers the instance with
 * YYimImpl. release unregisters it and clears the singleton, so the next getInstance builds and
 * registers a new one. The read-count handler pushes per-folder read data into GChat and gives
 * every known group without reply data a zero count and time. Each request method builds one
 * request object, or several for a large read-info list, and hands it to the sender. They return
 * 0, except sendGroupChatMsg, which returns -1 when it rejects its input.
 */
package com.yy.im.chat.impl;

import com.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.imchat.GChat;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;
import com.yy.im.BaseEvent;
import com.yy.im.YYimImpl;
import com.yy.im.chat.GroupChat;
import com.yy.im.chat.GroupChatEvent;
import com.yy.im.chat.ImGroupMessageInfo;
import com.yy.im.group.GroupEvent;
import com.yy.im.group.GroupInfo;
import com.yy.im.group.impl.GroupImpl;
import com.yy.im.utils.IMTelephonyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GroupChatImpl implements GroupChat{
    private static final String TAG = "GroupChatImpl";

    /**
     * Null until the first getInstance, and null again after release.
     */
    private static GroupChatImpl instance = null;

    /**
     * Registers through the same YYimImpl path as register, so a new instance is registered as
     * soon as getInstance creates it.
     */
    private GroupChatImpl() {
        register(this);
    }

    /**
     * A caller that still holds this object after release has a reference that is no longer
     * registered; getInstance will create and register a separate instance.
     */
    public void release() {
        unregister(this);
        instance = null;
    }

    /**
     * The class monitor makes concurrent first calls share one instance instead of each creating
     * and registering its own.
     */
    public static GroupChatImpl getInstance() {
        synchronized (GroupChatImpl.class) {
            if (null == instance) {
                instance = new GroupChatImpl();
            }

            return instance;
        }
    }

    /**
     * The event's contents are not read; only the uid taken from IMTelephonyUtils is passed on.
     */
    public void onGetGroupListEvent(final GroupEvent.GetGroupListEvent getGroupListEvent) {
        IMTelephonyUtils tl = new IMTelephonyUtils(YYimImpl.getInstance().getContext());
        int uid = tl.getUid();
        GChat.onGetGroupList(uid);
    }

    /**
     * Field-less event that only reports its fixed id; onCheckTokenEvent accepts it and calls
     * GChat.onCheckToken.
     */
    private static class InerOnCheckTokenEvent extends BaseEvent {
        @Override
        public int getEventId() {
            return 41014;
        }
    }

    public void onCheckTokenEvent(InerOnCheckTokenEvent checkTokenEvent) {
        GChat.onCheckToken();
    }


    /**
     * Works in two passes. First, each folder id in topicReadInfoMap is reported with its message
     * sum and update time and recorded in msgRedFolders. Then every group in GroupImpl's map whose
     * key was not recorded is reported with zero sum and zero time. For example, with
     * topicReadInfoMap {5: sum 3, time t} and group keys {5, 7}, folder 5 gets (3, t) and folder 7
     * gets (0, 0). When FP.empty reports the map empty, the first pass is skipped and every group
     * is zeroed.
     */
    public void onGetGroupsMsgReadCountEvent(GroupChatEvent.GetGroupsMsgReadCountEvent getGroupsMsgReadCountEvent) {
        Set<Long> msgRedFolders = new TreeSet<>();
        if (!FP.empty(getGroupsMsgReadCountEvent.topicReadInfoMap)) {
            for (Integer fid : getGroupsMsgReadCountEvent.topicReadInfoMap.keySet()) {
                // Unboxing to int and widening to long makes the set hold Long values, so contains
                // in the second pass matches the Long keys of the group map; a boxed Integer 5
                // never equals Long 5.
                msgRedFolders.add((long) (int)fid);

                ImChatProtocol.TopicReadInfo topicReadInfo = getGroupsMsgReadCountEvent.topicReadInfoMap.get(fid);
                // The folder id is widened to long for the lookup, and the found GroupInfo's
                // mGroupId is what GChat receives as the group id.
                GroupInfo groupInfo = GroupImpl.getInstance().getGroupInfo(fid.intValue());
                IMLog.info(TAG, "onGetAllGroupMsgReadCntRes fid=%d,mSumMsgNum=%d,mUpdateTime=%d",fid,topicReadInfo.mSumMsgNum, topicReadInfo.mUpdateTime);
                GChat.updateFolderReadInfo((int)groupInfo.mGroupId, fid, 20, topicReadInfo.mSumMsgNum, topicReadInfo.mUpdateTime);
            }
        }

        Set<Long> msgNoRedFolders = new TreeSet<>();
        Map<Long, GroupInfo> allGroup = GroupImpl.getInstance().getGroupInfoMap();
        // The loop variable is a map entry; its Long key is compared against the set built above
        // and narrowed to int when passed on.
        for (Map.Entry<Long, GroupInfo> fid : allGroup.entrySet()) {
            if (!msgRedFolders.contains(fid.getKey())) {
                GChat.updateFolderReadInfo((int)fid.getValue().mGroupId, fid.getKey().intValue(), 20, 0, 0);
            }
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

    /**
     * Returns -1 and sends no request when localSeqId is outside 0..NumberUtils.maxUnsignedInt()
     * or the text is longer than 7168 characters. Otherwise it returns 0 as soon as the request is
     * handed to the sender, without waiting for any reply.
     */
    @Override
    public int sendGroupChatMsg(ImGroupMessageInfo msg) {
        long seqId = msg.localSeqId;

        if (seqId < 0 || seqId > NumberUtils.maxUnsignedInt()) {
            IMLog.error("ImModule", "sendGrpChatMsg: seqId=%d invalid", seqId);
            return -1;
        }

        String msgstr = msg.msgText;

        // Length is counted in UTF-16 chars, so 7168 chars pass and 7169 fail; a null text skips
        // the check and is passed on as null.
        if (null!=msgstr && msgstr.length() > 7168) {
            IMLog.error("ImModule", "sendGrpChatMsg: msg.lengh = %d", msgstr.length());
            return -1;
        }

        //create payload
        int seq = NumberUtils.toUnsignedInt(seqId);
        // Every group message sent here carries a null payload map and a 0 in the argument after
        // the sender's nick name.
        Map<Integer,String> payload = null;
        // The (int) casts keep only the low 32 bits of groupId and folderId, so both must fit in
        // an int to arrive unchanged.
        ImChatRequest.ImReqSendGroupChatMsgReq reqSendGroupMsgReq =
                new ImChatRequest.ImReqSendGroupChatMsgReq((int) msg.groupId, (int)msg.folderId, seq ,
                        msgstr, msg.fromNickName, 0, payload);

        //Send IM request
        IImProtoMgr.getInstance().getSender().sendRequest(reqSendGroupMsgReq);

        return 0;
    }

    @Override
    public int uploadGroupMsgReadInfo(Collection<ImChatProtocol.FolderReadInfo> folderReadInfoList) {
        IMTelephonyUtils tl = new IMTelephonyUtils(YYimImpl.getInstance().getContext());
        int uid = tl.getUid();

        // Splits the list into several segments if it is too large for one request
        ArrayList<ArrayList<ImChatProtocol.FolderReadInfo>> subSegs = PacketHelper.splitIntoSegments(folderReadInfoList);
        if (null == subSegs) {
            ImChatRequest.ImReqUpLoadGChatMsgReadInfo reqUpLoadGroupMsgReadInfo = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(uid,folderReadInfoList);

            IImProtoMgr.getInstance().getSender().sendRequest(reqUpLoadGroupMsgReadInfo);
        } else {
            for (ArrayList<ImChatProtocol.FolderReadInfo> sub:subSegs) {
                ImChatRequest.ImReqUpLoadGChatMsgReadInfo reqUpLoadGroupMsgReadInfo = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(uid,sub);

                IImProtoMgr.getInstance().getSender().sendRequest(reqUpLoadGroupMsgReadInfo);
            }
        }

        return 0;
    }

    @Override
    public int getGroupPopInfo(int gid) {
        // The second request argument is fixed at 0 for every call.
        ImChatRequest.ImReqGetGChatPopInfo reqGetGChatPopInfo = new ImChatRequest.ImReqGetGChatPopInfo(gid, 0);

        IImProtoMgr.getInstance().getSender().sendRequest(reqGetGChatPopInfo);

        return 0;
    }


    @Override
    public int getAllGroupMsgReadCount() {
        // The request has no fields; no result is awaited, and 0 is returned once the request is
        // handed to the sender.
        ImChatRequest.ImReqGetAllGroupMsgReadCnt reqGetAllGroupMsgReadCnt = new ImChatRequest.ImReqGetAllGroupMsgReadCnt();

        IImProtoMgr.getInstance().getSender().sendRequest(reqGetAllGroupMsgReadCnt);

        return 0;
    }

    @Override
    public int getGroupUnreadMsgCntByTimestamp(int groupId, int timestamp, int num) {
        // groupId, timestamp and num are passed through unchecked, with a fixed 0 after groupId.
        ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp reqGetGrpChatUnreadMsgCntByTimestamp = new ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp(groupId, 0,  timestamp, num);

        IImProtoMgr.getInstance().getSender().sendRequest(reqGetGrpChatUnreadMsgCntByTimestamp);

        return 0;
    }

    @Override
    public int getGroupUnreadMsgByTimestamp(int groupId, int folderId, int timestamp, int num) {
        // Same layout as the count request, with folderId inserted after the fixed 0.
        ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp reqGetGrpChatUnreadMsgByTimestamp = new ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp(groupId, 0,  folderId, timestamp, num);

        IImProtoMgr.getInstance().getSender().sendRequest(reqGetGrpChatUnreadMsgByTimestamp);
        return 0;
    }

}
