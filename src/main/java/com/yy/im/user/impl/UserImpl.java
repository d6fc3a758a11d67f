/*
 * Implements User as a lazily created singleton that turns calls into ImUserInfoRequest objects
 * and sends them over the channel of IImProtoMgr. Only the detail and batch queries can return -1,
 * when they reject a call locally; every other outcome returns 0. Callback registration is
 * delegated to YYimImpl, and the instance registers itself there on construction and unregisters
 * in release. Uids are narrowed from long to int through NumberUtils before they go into a
 * request.
 */
package com.yy.im.user.impl;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;
import com.yy.im.YYimImpl;
import com.yy.im.user.User;
import com.yy.im.user.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class UserImpl implements User {

    private static final String TAG = "UserImpl";

    private static UserImpl instance = null;


    private UserImpl() {
        registerEvent(this);
    }

    /**
     * Creation and the null check share the class lock, so concurrent first calls build a single
     * instance.
     */
    public static UserImpl getInstance() {
        synchronized (UserImpl.class) {
            if (instance == null) {
                instance = new UserImpl();
            }
            return instance;
        }
    }

    /**
     * Clearing the field makes the next getInstance build and register a fresh instance.
     */
    public void release() {
        unregisterEvent(this);
        instance = null;
    }

    @Override
    public int registerEvent(Object callback) {
        return YYimImpl.getInstance().registerCallback(callback);
    }

    @Override
    public int unregisterEvent(Object callback) {
        return YYimImpl.getInstance().unregisterCallback(callback);
    }

    @Override
    public int getUserDetailInfo(long uid) {
        int result = 0;
        // Both the manager and its channel are checked before sending; if either is missing, the
        // method returns -1 and sends nothing.
        if (IImProtoMgr.getInstance() == null) {
            IMLog.error("ImModule", "error im module null");
            result = -1;
        } else if (IImProtoMgr.getInstance().getChannel() == null) {
            IMLog.error("ImModule", "error im channel null");
            result = -1;
        } else {
            ImUserInfoRequest.ImReqGetUserDetailInfo req = new ImUserInfoRequest.ImReqGetUserDetailInfo(NumberUtils.longToInt(uid));
            IImProtoMgr.getInstance().getChannel().sendRequest(req);
        }
        return result;
    }

    @Override
    public int getBatchUserBaseInfo(Collection<Long> uids, Map<Long, String> context) {
        int result = 0;
        // rough estimate of the request size in bytes
        int argsCheck = 0;
        if (uids != null) argsCheck += (4*uids.size());
        // More than 100 uids is rejected before the context is examined; a null collection counts
        // as empty.
        if (uids != null && uids.size() > 100) {
            IMLog.warn("ImModule", "getBaseUserInfo too many uids(%d)", uids.size());
            result = -1;
        } else {
            Map<Integer, String> uidContext = new TreeMap<Integer, String>();
            if (context != null) {
                for (Map.Entry<Long, String> entry : context.entrySet()) {
                    // Each context entry adds 4 for its key plus its value's string length; e.g.
                    // 100 uids (400) and 10 entries with 20-character values (240) give 640, far
                    // below the 8172 limit.
                    argsCheck += 4;
                    if (entry.getValue() != null) {
                        argsCheck += entry.getValue().length();
                    }
                    // The TreeMap keeps context keys in ascending int order; when two long keys
                    // narrow to the same int, only the value met last is kept.
                    uidContext.put(NumberUtils.longToInt(entry.getKey()), entry.getValue());
                }
            }
            if (argsCheck >= 8172) {
                IMLog.error("ImModule", "error args overload");
                result = -1;
            } else {
                ArrayList<Integer> tmpUids = new ArrayList<Integer>();
                if (uids != null) {
                    for (Long uid : uids) {
                        tmpUids.add(NumberUtils.longToInt(uid));
                    }
                }
                ImUserInfoRequest.ImReqGetBatchUserBaseInfo req = new ImUserInfoRequest.ImReqGetBatchUserBaseInfo(tmpUids, uidContext);
                // Unlike getUserDetailInfo, this path does not check the manager or channel, so
                // both must exist before calling; the same holds for updateLocation and
                // getNearbyUsers.
                IImProtoMgr.getInstance().getChannel().sendRequest(req);
            }
        }
        return result;
    }

    @Override
    public int updateUserInfo(UserInfo userInfo) {
        return 0;
    }

    @Override
    public int getUserSimpleInfoBatch(Collection<Long> uids) {
        return 0;
    }

    @Override
    public int updateLocation(String country, String province, String city, String region, float latitude, float longitude) {
        ImUserInfoRequest.ImReqUpdateLocation req = new ImUserInfoRequest.ImReqUpdateLocation(country, province, city, region, latitude, longitude);
        IImProtoMgr.getInstance().getChannel().sendRequest(req);
        return 0;
    }

    @Override
    public int getNearbyUsers(int gender, int pageNo, int pageSize) {
        ImUserInfoRequest.ImReqGetNearbyUser req = new ImUserInfoRequest.ImReqGetNearbyUser(gender, pageNo, pageSize);
        IImProtoMgr.getInstance().getChannel().sendRequest(req);
        return 0;
    }
}
