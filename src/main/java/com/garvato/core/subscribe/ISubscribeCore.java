/*
 * Declares subscribing to anchors and the attention friend queries, all keyed by uid. Most calls
 * return nothing; subscribe returns a String, and isSubscribed, hasSubscribeRecord and
 * isSubscribeFlag return booleans directly.
 */
package com.garvato.core.subscribe;

import com.garvato.core.IBaseCore;
import java.util.List;

public interface ISubscribeCore extends IBaseCore {

    /**
     * Paged by an index and a size, like queryAttentionFriendListInfo.
     */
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

    /**
     * Both batch forms take the asking user's uid and a list of anchor uids.
     */
    void queryBookAnchorBatch(long uid, List<Long> uidSet);

    void queryBookAnchorBatchNoCache(long uid, List<Long> uidSet);

    void queryChannelPreviewCount(long topId, long subId);
}
