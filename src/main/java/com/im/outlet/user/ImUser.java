/*
 * Sends user and buddy queries through the channel module. The single-user and batch base-profile
 * queries narrow uids to int. The online-status and channel-list queries copy the longs into an
 * ArrayList unchanged. queryBuddyList and requestMyYYId only call getBuddyList and queryMyImId.
 */
package com.im.outlet.user;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protobase.ProtoReq;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User and buddy requests of the IM protocol, sent through the channel module. Uids go out as
 * their low 32 bits.
 */
public class ImUser {
    private ImUser() {
    }

    public static void getBuddyList() {
        send(new ImUserInfoRequest.ImReqGetBuddyList());
    }

    public static void queryBuddyList() {
        getBuddyList();
    }

    public static void queryMyImId() {
        send(new ImUserInfoRequest.ImReqGetMyImId());
    }

    public static void requestMyYYId() {
        queryMyImId();
    }

    public static void getUserDetailInfo(long uid) {
        send(new ImUserInfoRequest.ImReqGetUserDetailInfo(NumberUtils.toInt(uid)));
    }

    /** The context of each uid comes back with its profile. */
    public static void getBatchUserBaseInfo(Collection<Long> uids, Map<Long, String> context) {
        // A null uids or context gives an empty list or map rather than a NullPointerException.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if (uids != null) {
            for (Long uid : uids) {
                ids.add(NumberUtils.toInt(uid));
            }
        }
        // Keys are narrowed too, so two uids with the same low 32 bits, such as 1 and 4294967297,
        // share one entry, and the context of the later one wins.
        Map<Integer, String> contexts = new LinkedHashMap<Integer, String>();
        if (context != null) {
            for (Map.Entry<Long, String> entry : context.entrySet()) {
                contexts.put(NumberUtils.toInt(entry.getKey()), entry.getValue());
            }
        }
        send(new ImUserInfoRequest.ImReqGetBatchUserBaseInfo(ids, contexts));
    }

    public static void getBuddyOnlineStatus(Collection<Long> uids) {
        // A null collection throws NullPointerException here, unlike in getBatchUserBaseInfo.
        send(new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(new ArrayList<Long>(uids)));
    }

    public static void getBuddyRemarkList() {
        send(new ImUserInfoRequest.ImReqGetBuddyRemarkList());
    }

    public static void getBuddyChannelList(Collection<Long> uids) {
        send(new ImUserInfoRequest.ImReqGetBuddyChannelList(new ArrayList<Long>(uids)));
    }

    private static void send(ProtoReq req) {
        IImProtoMgr.getInstance().getChannel().sendRequest(req);
    }
}
