/*
 * Decodes incoming packets for the user, buddy, black-list, location, message-setting and presence
 * parts of the IM channel into plain event objects, with one nested class per event kind. Each
 * class fixes its eventType number in its constructor and overrides parse. That method first hands
 * the whole byte array to the inherited parse, then pulls its own fields with the inherited pop
 * methods. The pops consume the packet in sequence, so the order and kind of each pop call is
 * itself the wire layout. One call out of place, or the wrong pop for a field's type, misreads
 * every field after it. This file assigns the public fields only in parse, so until parse has run
 * they hold Java defaults: zero, false or null.
 */
package com.im.protocol.channel.uinfo;

import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * User, buddy and black-list events of the IM channel module.
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImUserInfoEvent extends ImChannelEvent {

    /**
     * Carries one user's uid followed by a detail record. The record is decoded by popMarshallable
     * with the ImUserDetailInfo class, so that class's own layout must be what follows the uid in
     * the packet.
     */
    public static class ImEvtUserDetailInfo extends ImEvtChannelBase {
        public int uid;
        public ImUserInfo.ImUserDetailInfo info;

        public ImEvtUserDetailInfo() {
            eventType = 3;
        }

        @Override
        public void parse(byte[] data) {
            // Runs before any pop, so the inherited parse sees the packet before this class reads
            // from it. Every event class below keeps this as its first step, and a new event class
            // added here needs it too.
            super.parse(data);
            uid = popInt();
            info = popMarshallable(ImUserInfo.ImUserDetailInfo.class);
        }
    }

    /**
     * Batch reply of simple user infos. Two ints, taskId then result, come first, then a map from
     * Integer keys to ImUserSimpleInfo values.
     */
    public static class ImEvtBatchUserSimpleInfo extends ImEvtChannelBase {
        public int taskId;
        public int result;
        public Map<Integer, ImUserInfo.ImUserSimpleInfo> infoList;

        public ImEvtBatchUserSimpleInfo() {
            eventType = 4;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            taskId = popInt();
            result = popInt();
            // popMap is given both the key class and the value class so it can decode each entry.
            // Changing either class argument changes how every entry is read, not just how it is
            // typed.
            infoList = popMap(Integer.class, ImUserInfo.ImUserSimpleInfo.class);
        }
    }

    /**
     * Incoming add-me request from a peer: an int peerUid, then three strings read back to back.
     */
    public static class ImEvtAddMeReq extends ImEvtChannelBase {
        public int peerUid;
        public String reqType;
        public String reqMsg;
        public String extInfo;

        public ImEvtAddMeReq() {
            eventType = 5;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            // The three string pops have the same type, so swapping any two of these lines would
            // silently exchange their contents instead of failing to parse.
            reqType = popString();
            reqMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * The first four pops here match ETImSearchBuddyResVer2 exactly. That class appends onlineStat
     * and extInfo after them and is set apart by its own eventType.
     */
    public static class ImEvtSearchBuddyRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int peerImid;
        public String userInfo;

        public ImEvtSearchBuddyRes() {
            eventType = 7;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            peerImid = popInt();
            userInfo = popString();
        }
    }

    /**
     * Here resCode is a byte read with popByte, unlike the int result codes of the other events.
     * The pop method must match the field's wire type, so switching it to popInt would shift where
     * resMsg is read from.
     */
    public static class ImEvtAddBuddyPeerRes extends ImEvtChannelBase {
        public int peerUid;
        public byte resCode;
        public String resMsg;

        public ImEvtAddBuddyPeerRes() {
            eventType = 8;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            // A single byte sits between peerUid and resMsg; resMsg is read only after it.
            resCode = popByte();
            resMsg = popString();
        }
    }

    /**
     * Extends the layout of ImEvtGetBuddyCeLueRes: the same peerUid, resCode, tactics and question
     * sequence, with score and extInfo appended.
     */
    public static class ImEvtGetBuddyTacticsVerifyRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public int tactics;
        public String question;
        public int score;
        public String extInfo;

        public ImEvtGetBuddyTacticsVerifyRes() {
            eventType = 9;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            tactics = popInt();
            question = popString();
            // score is an int that falls between two strings, so it must stay after question and
            // before extInfo.
            score = popInt();
            extInfo = popString();
        }
    }

    /**
     * Unlike most of its siblings, this event reads resCode before peerUid. Copying a parse body
     * from a neighbouring class would therefore swap these two values without any error.
     */
    public static class ImEvtReqAddBuddyVerifyRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int verifyType;
        public byte[] verifyData;
        public String verifyMsg;
        public int groupId;
        public String extInfo;

        public ImEvtReqAddBuddyVerifyRes() {
            eventType = 10;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            verifyType = popInt();
            // verifyData is taken as a raw byte array by popBytes and is kept separate from the
            // string verifyMsg that follows it.
            verifyData = popBytes();
            verifyMsg = popString();
            groupId = popInt();
            extInfo = popString();
        }
    }

    /**
     * Same leading layout as ImEvtSearchBuddyRes (resCode, peerUid, peerImid, userInfo), with
     * onlineStat and extInfo appended. It is recognised under eventType 11, where the shorter form
     * uses 7.
     */
    public static class ETImSearchBuddyResVer2 extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int peerImid;
        public String userInfo;
        public int onlineStat;
        public String extInfo;

        public ETImSearchBuddyResVer2() {
            eventType = 11;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            peerImid = popInt();
            userInfo = popString();
            onlineStat = popInt();
            extInfo = popString();
        }
    }

    /**
     * Four-field prefix of ImEvtGetBuddyTacticsVerifyRes: peerUid, resCode and tactics as ints,
     * then question as a string.
     */
    public static class ImEvtGetBuddyCeLueRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public int tactics;
        public String question;

        public ImEvtGetBuddyCeLueRes() {
            eventType = 13;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            tactics = popInt();
            question = popString();
        }
    }

    /**
     * Three ints in the order peerUid, resCode, score. ImEvtCheckScoreBeforeAddBuddyRes and
     * ImEvtReqAddBuddyByScoreRes share this exact layout, so only the number set in the
     * constructor tells the three apart.
     */
    public static class ImEvtReqAddBuddyByJiFenRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public int score;

        public ImEvtReqAddBuddyByJiFenRes() {
            eventType = 14;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            score = popInt();
        }
    }

    /**
     * The two-int layout (peerUid then resCode), the same as in ImEvtAnswerByQuestionRes and the
     * two black-list notify events.
     */
    public static class ImEvtReqAddBuddyByOpRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;

        public ImEvtReqAddBuddyByOpRes() {
            eventType = 15;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
        }
    }

    /**
     * peerUid and resCode, then three strings. This is the same layout as
     * ImEvtCheckAnswreBeforeAddBuddyRes, which differs only in its eventType.
     */
    public static class ImEvtReqAddBuddyByQuestionRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public String question;
        public String answer;
        public String extInfo;

        public ImEvtReqAddBuddyByQuestionRes() {
            eventType = 16;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            question = popString();
            answer = popString();
            extInfo = popString();
        }
    }

    /**
     * The full buddy list reply. The two uid lists are decoded with Long elements, while buddyList
     * and folderList are keyed by Integer. The class argument given to popList or popMap decides
     * how each element is read, so it must follow the wire type, not the uid type used elsewhere
     * in this file.
     */
    public static class ImEvtGetBuddyListRes extends ImEvtChannelBase {
        public ArrayList<Long> blockUids;
        public ArrayList<Long> blackUids;
        public Map<Integer, ImUserInfo.ImUserBuddys> buddyList;
        public Map<Integer, String> folderList;

        public ImEvtGetBuddyListRes() {
            eventType = 17;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // blockUids and blackUids have the same element type, so exchanging these two lines
            // would swap the lists with no parse error.
            blockUids = popList(Long.class);
            blackUids = popList(Long.class);
            // The buddy map precedes the folder map, so every buddy entry is decoded before any
            // folder name.
            buddyList = popMap(Integer.class, ImUserInfo.ImUserBuddys.class);
            folderList = popMap(Integer.class, String.class);
        }
    }

    /**
     * Same peerUid, resCode, score layout as ImEvtReqAddBuddyByJiFenRes and
     * ImEvtReqAddBuddyByScoreRes.
     */
    public static class ImEvtCheckScoreBeforeAddBuddyRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public int score;

        public ImEvtCheckScoreBeforeAddBuddyRes() {
            eventType = 18;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            score = popInt();
        }
    }

    /**
     * Again resCode comes before peerUid, and here the raw verifyData bytes come last, after
     * score.
     */
    public static class ImEvtReqAddBuddyByScoreVerifyRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int score;
        public byte[] verifyData;

        public ImEvtReqAddBuddyByScoreVerifyRes() {
            eventType = 19;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            score = popInt();
            verifyData = popBytes();
        }
    }

    /**
     * Third event with the peerUid, resCode, score layout; only its eventType separates it from
     * the other two.
     */
    public static class ImEvtReqAddBuddyByScoreRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public int score;

        public ImEvtReqAddBuddyByScoreRes() {
            eventType = 20;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            score = popInt();
        }
    }

    /**
     * Only peerUid and resCode are read; any bytes after them in the packet are not read by this
     * parse.
     */
    public static class ImEvtAnswerByQuestionRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;

        public ImEvtAnswerByQuestionRes() {
            eventType = 21;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
        }
    }

    /**
     * Identical layout to ImEvtReqAddBuddyByQuestionRes: two ints, then question, answer and
     * extInfo as strings.
     */
    public static class ImEvtCheckAnswreBeforeAddBuddyRes extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;
        public String question;
        public String answer;
        public String extInfo;

        public ImEvtCheckAnswreBeforeAddBuddyRes() {
            eventType = 22;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
            question = popString();
            answer = popString();
            extInfo = popString();
        }
    }

    /**
     * The whole payload after the base part is one list, with each element decoded as a
     * ClientPeerActionIterm.
     */
    public static class ImEvtGetPeerHandleMyAddFriendReqRes extends ImEvtChannelBase {
        public ArrayList<ImUserInfo.ClientPeerActionIterm> resultList;

        public ImEvtGetPeerHandleMyAddFriendReqRes() {
            eventType = 28;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resultList = popList(ImUserInfo.ClientPeerActionIterm.class);
        }
    }

    /**
     * Like ImEvtGetPeerHandleMyAddFriendReqRes, but each list element is decoded as a
     * ClientWaitCheckIterm.
     */
    public static class ImEvtGetAddMeReqListRes extends ImEvtChannelBase {
        public ArrayList<ImUserInfo.ClientWaitCheckIterm> reqList;

        public ImEvtGetAddMeReqListRes() {
            eventType = 29;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            reqList = popList(ImUserInfo.ClientWaitCheckIterm.class);
        }
    }

    /**
     * Reply to a folder creation: resCode, the folderId, then the folder name as a string.
     */
    public static class ImEvtAddFolderRes extends ImEvtChannelBase {
        public int resCode;
        public int folderId;
        public String folderName;

        public ImEvtAddFolderRes() {
            eventType = 30;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            folderId = popInt();
            folderName = popString();
        }
    }

    /**
     * Folder removal reply with resCode and folderId only, without the name string that the add
     * reply carries.
     */
    public static class ImEvtRemoveFolderRes extends ImEvtChannelBase {
        public int resCode;
        public int folderId;

        public ImEvtRemoveFolderRes() {
            eventType = 31;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            folderId = popInt();
        }
    }

    /**
     * Three ints, resCode then peerUid then folderId, so the reply names both the peer and the
     * folder involved.
     */
    public static class ImEvtDeleteBuddyRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int folderId;

        public ImEvtDeleteBuddyRes() {
            eventType = 33;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            folderId = popInt();
        }
    }

    /**
     * onlineStatus is a single byte read by popByte, the same width used for each value of the
     * onlineStatuses map in ImEvtBuddyOnlineStatusList.
     */
    public static class ImEvtBuddyOnlineStatusChanged extends ImEvtChannelBase {
        public int buddyUid;
        public byte onlineStatus;

        public ImEvtBuddyOnlineStatusChanged() {
            eventType = 34;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            buddyUid = popInt();
            onlineStatus = popByte();
        }
    }

    /**
     * The peer's id field is named peerId here rather than peerUid. It is still read as the second
     * int, between resCode and folderId.
     */
    public static class ImEvtAddBuddyRes extends ImEvtChannelBase {
        public int resCode;
        public int peerId;
        public int folderId;
        public String verifyMsg;
        public String extInfo;

        public ImEvtAddBuddyRes() {
            eventType = 35;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerId = popInt();
            folderId = popInt();
            verifyMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * The only payload is one Imbuddyinfo record. Its whole layout is defined by that class
     * through popMarshallable.
     */
    public static class ImEvtBuddyInfoChanged extends ImEvtChannelBase {
        public ImUserInfo.Imbuddyinfo buddyInfo;

        public ImEvtBuddyInfoChanged() {
            eventType = 36;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            buddyInfo = popMarshallable(ImUserInfo.Imbuddyinfo.class);
        }
    }

    /**
     * A bare list of Integer values, with no resCode in front of it.
     */
    public static class GetBuddiesAddMeResultlListRes extends ImEvtChannelBase {
        public List<Integer> resultList;

        public GetBuddiesAddMeResultlListRes() {
            eventType = 38;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resultList = popList(Integer.class);
        }
    }

    /**
     * peerUid then resCode. This is the same layout as ImEvtRemoveBuddyFromBackListNotify, which
     * is distinguished only by its eventType.
     */
    public static class ImEvtMoveBuddyToBackListNotify extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;

        public ImEvtMoveBuddyToBackListNotify() {
            eventType = 44;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
        }
    }

    /**
     * Mirror of ImEvtMoveBuddyToBackListNotify with a different eventType; the two parse bodies
     * are identical.
     */
    public static class ImEvtRemoveBuddyFromBackListNotify extends ImEvtChannelBase {
        public int peerUid;
        public int resCode;

        public ImEvtRemoveBuddyFromBackListNotify() {
            eventType = 79;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            resCode = popInt();
        }
    }

    /**
     * The first of four list events that each carry a data map keyed by Long, followed by a
     * Long-to-String context map. Here the data map's values are Long as well.
     */
    public static class ImEvtBuddyImidList extends ImEvtChannelBase {
        public Map<Long, Long> buddyImIds;
        public Map<Long, String> context;

        public ImEvtBuddyImidList() {
            eventType = 202;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // The data map is popped before the context map in each of these four events, so the
            // two lines cannot trade places.
            buddyImIds = popMap(Long.class, Long.class);
            context = popMap(Long.class, String.class);
        }
    }

    /**
     * Same data-then-context shape as ImEvtBuddyImidList, with ImUserSimpleInfoIterm values in the
     * data map.
     */
    public static class ImEvtBuddySimpleInfoList extends ImEvtChannelBase {
        public Map<Long, ImUserInfo.ImUserSimpleInfoIterm> simpleInfos;
        public Map<Long, String> context;

        public ImEvtBuddySimpleInfoList() {
            eventType = 203;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            simpleInfos = popMap(Long.class, ImUserInfo.ImUserSimpleInfoIterm.class);
            context = popMap(Long.class, String.class);
        }
    }

    /**
     * Same data-then-context shape, with each data value decoded as an ImUserPhotoIterm.
     */
    public static class ImEvtBuddyPhotoInfoList extends ImEvtChannelBase {
        public Map<Long, ImUserInfo.ImUserPhotoIterm> photoInfos;
        public Map<Long, String> context;

        public ImEvtBuddyPhotoInfoList() {
            eventType = 204;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            photoInfos = popMap(Long.class, ImUserInfo.ImUserPhotoIterm.class);
            context = popMap(Long.class, String.class);
        }
    }

    /**
     * Same data-then-context shape, with one boxed Byte status per Long key.
     */
    public static class ImEvtBuddyOnlineStatusList extends ImEvtChannelBase {
        public Map<Long, Byte> onlineStatuses;
        public Map<Long,String> context;

        public ImEvtBuddyOnlineStatusList() {
            eventType = 205;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            onlineStatuses = popMap(Long.class, Byte.class);
            context = popMap(Long.class, String.class);
        }
    }

    /**
     * Only a result code and an extra info string are carried.
     */
    public static class ImEvtGetSmsVerifyCodeRes extends ImEvtChannelBase {
        public int resCode;
        public String extInfo;

        public ImEvtGetSmsVerifyCodeRes() {
            eventType = 250;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            extInfo = popString();
        }
    }

    /**
     * The black list is decoded with Long elements, while ImEvtDelBlackListBatchRes decodes its
     * uids as Integer. Each popList call must keep its own element class.
     */
    public static class ImEvtGetBlackListBatchRes extends ImEvtChannelBase {
        public int resCode;
        public List<Long> blackList;
        public String extInfo;

        public ImEvtGetBlackListBatchRes() {
            eventType = 251;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            // The list sits between two fields, so extInfo is readable only once the whole list
            // has been consumed.
            blackList = popList(Long.class);
            extInfo = popString();
        }
    }

    /**
     * resCode, then a list of Integer uids, with no trailing extInfo.
     */
    public static class ImEvtDelBlackListBatchRes extends ImEvtChannelBase {
        public int resCode;
        public List<Integer> uids;

        public ImEvtDelBlackListBatchRes() {
            eventType = 252;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            uids = popList(Integer.class);
        }
    }

    /**
     * isInBlackList is read with popBool, between the peerUid int and the extInfo string.
     */
    public static class ImEvtIsInBlackListRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public boolean isInBlackList;
        public String extInfo;

        public ImEvtIsInBlackListRes() {
            eventType = 253;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            isInBlackList = popBool();
            extInfo = popString();
        }
    }

    /**
     * The smallest payload here: a single int result code.
     */
    public static class ImEvtDelMyLocationRes extends ImEvtChannelBase {
        public int resCode;

        public ImEvtDelMyLocationRes() {
            eventType = 254;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
        }
    }

    /**
     * Paged reply. The user list comes before pageIndex and hasMore, so the entire list is decoded
     * before the paging fields are reached.
     */
    public static class ImEvtGetNearbyUserRes extends ImEvtChannelBase {
        public int resCode;
        public List<ImUserInfo.ImUserLocationInfo> userList;
        public int pageIndex;
        public boolean hasMore;

        public ImEvtGetNearbyUserRes() {
            eventType = 255;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            userList = popList(ImUserInfo.ImUserLocationInfo.class);
            pageIndex = popInt();
            hasMore = popBool();
        }
    }

    /**
     * resCode, then a map from Integer keys to String locations.
     */
    public static class ImEvtGetUserLocationRes extends ImEvtChannelBase {
        public int resCode;
        public Map<Integer, String> locationMap;

        public ImEvtGetUserLocationRes() {
            eventType = 256;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            locationMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Reply form of the link state, with resCode, peerUid and linkState as three ints.
     */
    public static class ImEvtGetUserLinkStateRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int linkState;

        public ImEvtGetUserLinkStateRes() {
            eventType = 257;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            linkState = popInt();
        }
    }

    /**
     * Notify form of the same data, with no resCode: peerUid then linkState.
     */
    public static class ImEvtUserLinkStateNotify extends ImEvtChannelBase {
        public int peerUid;
        public int linkState;

        public ImEvtUserLinkStateNotify() {
            eventType = 258;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            peerUid = popInt();
            linkState = popInt();
        }
    }

    /**
     * Settings reply for a given peer: resCode and peerUid, then an Integer-to-String settings
     * map, then extInfo.
     */
    public static class ImEvtGetUserMsgSettingsRes extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public Map<Integer, String> settings;
        public String extInfo;

        public ImEvtGetUserMsgSettingsRes() {
            eventType = 259;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            settings = popMap(Integer.class, String.class);
            extInfo = popString();
        }
    }

    /**
     * Same as ImEvtGetUserMsgSettingsRes but with no peerUid between resCode and the settings map.
     */
    public static class ImEvtSetMyMsgSettingsRes extends ImEvtChannelBase {
        public int resCode;
        public Map<Integer, String> settings;
        public String extInfo;

        public ImEvtSetMyMsgSettingsRes() {
            eventType = 260;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            settings = popMap(Integer.class, String.class);
            extInfo = popString();
        }
    }

    /**
     * Batch black-list check. The per-user outcome arrives as an Integer-to-String map, not as the
     * boolean used by ImEvtIsInBlackListRes.
     */
    public static class ImEvtIsInBlackListBatchRes extends ImEvtChannelBase {
        public int resCode;
        public Map<Integer, String> resultMap;
        public String extInfo;

        public ImEvtIsInBlackListBatchRes() {
            eventType = 269;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            resultMap = popMap(Integer.class, String.class);
            extInfo = popString();
        }
    }

    /**
     * uid is read first and resCode second, the reverse of the resCode-first order used by most
     * replies in this file.
     */
    public static class ImEvtUpdateMyImPresenceForGameChannelRes extends ImEvtChannelBase {
        public int uid;
        public int resCode;
        public int channelId;
        public String presence;

        public ImEvtUpdateMyImPresenceForGameChannelRes() {
            eventType = 300;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            uid = popInt();
            resCode = popInt();
            channelId = popInt();
            presence = popString();
        }
    }

    /**
     * resCode, then a list whose elements are decoded as Strings.
     */
    public static class ImEvtBuddyChannelList extends ImEvtChannelBase {
        public int resCode;
        public List<String> channelList;

        public ImEvtBuddyChannelList() {
            eventType = 301;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            channelList = popList(String.class);
        }
    }

    /**
     * Three ints (buddyUid, channelId, subChannelId), then two strings, so the ints must all be
     * consumed before channelName.
     */
    public static class ImEvtBuddyChannelInfoUpdate extends ImEvtChannelBase {
        public int buddyUid;
        public int channelId;
        public int subChannelId;
        public String channelName;
        public String extInfo;

        public ImEvtBuddyChannelInfoUpdate() {
            eventType = 302;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            buddyUid = popInt();
            channelId = popInt();
            subChannelId = popInt();
            channelName = popString();
            extInfo = popString();
        }
    }

    /**
     * Remarks arrive as a Long-to-String map keyed by uid.
     */
    public static class ImEvtBuddyRemarkList extends ImEvtChannelBase {
        public Map<Long, String> remarkList;

        public ImEvtBuddyRemarkList() {
            eventType = 303;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            remarkList = popMap(Long.class, String.class);
        }
    }

    /**
     * remark is read as an int here, while the remark list events carry remarks as Strings.
     */
    public static class ImEvtRemarkUpdate extends ImEvtChannelBase {
        public int resCode;
        public int peerUid;
        public int remark;
        public String extInfo;

        public ImEvtRemarkUpdate() {
            eventType = 304;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            peerUid = popInt();
            remark = popInt();
            extInfo = popString();
        }
    }

    /**
     * Same remarks as ImEvtBuddyRemarkList, but as a plain list of Strings with no keys.
     */
    public static class ImEvtBuddyRemarkListByUids extends ImEvtChannelBase {
        public List<String> remarkList;

        public ImEvtBuddyRemarkListByUids() {
            eventType = 305;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            remarkList = popList(String.class);
        }
    }

    /**
     * Identical layout to ImEvtGetAddBuddyTacticsRes (resCode, tactics, question, answer, score,
     * extInfo); only eventType 306 versus 307 separates them.
     */
    public static class ImEvtSetAddBuddyTacticsRes extends ImEvtChannelBase {
        public int resCode;
        public int tactics;
        public String question;
        public String answer;
        public int score;
        public String extInfo;

        public ImEvtSetAddBuddyTacticsRes() {
            eventType = 306;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            tactics = popInt();
            question = popString();
            answer = popString();
            score = popInt();
            extInfo = popString();
        }
    }

    /**
     * Same field sequence as ImEvtSetAddBuddyTacticsRes. A change to one parse body likely needs
     * the same change in the other.
     */
    public static class ImEvtGetAddBuddyTacticsRes extends ImEvtChannelBase {
        public int resCode;
        public int tactics;
        public String question;
        public String answer;
        public int score;
        public String extInfo;

        public ImEvtGetAddBuddyTacticsRes() {
            eventType = 307;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            tactics = popInt();
            question = popString();
            answer = popString();
            score = popInt();
            extInfo = popString();
        }
    }

    /**
     * The payload is a single int, imid, read right after the inherited parse.
     */
    public static class ImEvtGetMyImIdRes extends ImEvtChannelBase {
        public int imid;

        public ImEvtGetMyImIdRes() {
            eventType = 601;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            imid = popInt();
        }
    }
}
