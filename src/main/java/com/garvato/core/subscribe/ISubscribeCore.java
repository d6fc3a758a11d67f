package com.garvato.core.subscribe;

import com.garvato.core.IBaseCore;
import java.util.List;
import java.util.ArrayList;

public interface ISubscribeCore extends IBaseCore {

    void requestSubscribeList(long uid, int pageIndex, int pageSize);

    void unSubscribe(long anchorUid);

    void bindFansByTicket(long girlId);

    String subscribe(long anchorUid);

    void queryCurrentUserBookStatus(long anchorUid);

    void subscribeQuietly(long anchorUid);

    void subscribeWithDeviceInfo(long anchorUid);

    void followAnchor(long resId, long anchorId);

    void queryBookAnchorCount(long uid);

    void queryBookAnchorLivingNum(long uid);

    void queryBookLivingNum(long uid);

    void setSubscribeFlag(boolean flag);

    boolean isSubscribeFlag();

    void updateSubscribeCache(long anchorUid, boolean result);

    boolean isSubscribed(long subscribeUid);

    boolean hasSubscribeRecord(long subscribeUid);

    void clearSubscribeCache();

    void queryAttentionFriendNum(long uid);

    void queryAttentionFriendListInfo(long uid, int pageIndex, int pageSize);

    void queryBookAnchorBatch(long uid, List<Long> uidSet);

    void queryBookAnchorBatchNoCache(long uid, List<Long> uidSet);

    void queryChannelPreviewCount(long topId, long subId);

    void unsubscribe(long arg0);

    void querySubscribeNum(long arg0);

    void requestAttentionFriendList(long arg0, int arg1, int arg2);

    void setSubscribeEnabled(boolean arg0);

    void subscribeUser(long arg0);

    void checkSubscribe(long arg0);

    String getAttentionFriendList(long arg0, int arg1, int arg2);

    String getSubscribeList(long arg0, int arg1, int arg2);

    boolean isLiveNoticeShown();

    void queryAttentionStatus(long arg0, ArrayList<Long> arg1);

    void queryBookAnchor(long arg0, List<Long> arg1);

    void queryFansCount(long arg0);

    void queryFollowCount(long arg0);

    void queryFollowState(long arg0, List<Long> arg1);

    void queryFollowStatus(long arg0, List<Long> arg1);

    void queryFriendStatus(long arg0);

    void querySubscribe(long arg0);

    void resetSubscribeList();

    void setLiveNoticeShown(boolean arg0);

    void unsubscribeUser(long arg0);
}
