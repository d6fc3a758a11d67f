/*
 * Keeps two lists in memory under the instance lock: the present catalogue, which this class only
 * reads and clears, and the recent presents, which both send methods update. No network request is
 * made: requestGetInfo only re-announces the catalogue to RewardClient observers, and the send and
 * gift-list methods only log.
 */
package com.yy.core.reward;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.reward.bean.RewardGetInfoBean;
import com.yy.core.reward.bean.RewardPresentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The second app's reward core. It keeps the presents that can be given and the ones the user
 * sent last (at most PRESENT_LIMIT, newest first); answers go to RewardClient observers.
 */
@DartsRegister(dependent = IRewardCore.class)
public class RewardCoreImpl implements IRewardCore {

    private static final String TAG = "RewardCoreImpl";

    private final List<RewardPresentBean> presents = new ArrayList<>();
    /**
     * Newest first; addRecent caps it at PRESENT_LIMIT entries.
     */
    private final List<RewardPresentBean> recentPresents = new ArrayList<>();

    /** The tree has no message for the present list: observers get the presents held here, if any. */
    @Override
    public synchronized void requestGetInfo() {
        if (presents.isEmpty()) {
            return;
        }
        RewardGetInfoBean bean = new RewardGetInfoBean();
        // Observers get a copy, so later changes to the held list don't reach them.
        bean.present = new ArrayList<>(presents);
        NotificationCenter.INSTANCE.getObserver(RewardClient.class).notifyRewardGetInfo(bean);
    }

    @Override
    public synchronized List<RewardPresentBean> getPresents() {
        return presents;
    }

    @Override
    public synchronized List<RewardPresentBean> getRecentPresents() {
        return recentPresents;
    }

    /** Drops the presents held and asks for them again (callers retry a timed-out list this way). */
    @Override
    public synchronized void clearPresents() {
        presents.clear();
        // After the clear the list is always empty, so this call returns at once and no observer
        // hears of it.
        requestGetInfo();
    }

    @Override
    public synchronized RewardPresentBean getPresentById(long id) {
        for (RewardPresentBean present : presents) {
            // Null entries are skipped, and the first match wins.
            if (present != null && present.id == id) {
                return present;
            }
        }
        return null;
    }

    /** The tree has no message for sending presents: only the recent list is kept here. */
    @Override
    public synchronized void sendPresentsToUsers(List<Long> otherUids, long presentId, int presentNum,
                                                 long presentLocalId, long orderUid) {
        MLog.info(TAG, "sendPresentsToUsers " + otherUids + " present=" + presentId + " x" + presentNum);
        addRecent(presentId, presentNum);
    }

    /**
     * PayWaySelectPresenter passes (receiver uid, present id, amount, category id, order number).
     * The tree has no message for sending a present: only the recent list is kept here.
     */
    @Override
    public synchronized void sendPresent(long benefitUid, long presentId, int amount, long categoryId,
                                         long orderNo) {
        MLog.info(TAG, "sendPresent to " + benefitUid + " present=" + presentId + " x" + amount
                + " category=" + categoryId + " order=" + orderNo);
        addRecent(presentId, amount);
    }

    /** The tree has no message for a user's reward records: nothing is asked. */
    @Override
    public void requestGiftList(long uid, long ownerUid, int page, int num) {
        MLog.info(TAG, "requestGiftList uid=" + uid + " owner=" + ownerUid + " page=" + page + " num=" + num);
    }

    /**
     * A present found in the catalogue is reused as is, so amount is set only on a new bean made
     * for an unknown id.
     */
    private void addRecent(long presentId, int amount) {
        RewardPresentBean present = getPresentById(presentId);
        if (present == null) {
            present = new RewardPresentBean();
            present.id = presentId;
            present.amount = amount;
        }
        // remove uses RewardPresentBean's equals, dropping an earlier equal entry so the present
        // appears only once, at the front.
        recentPresents.remove(present);
        recentPresents.add(0, present);
        // Example: with the list already at PRESENT_LIMIT, the add makes it one longer and this
        // loop drops the oldest entry at the end.
        while (recentPresents.size() > PRESENT_LIMIT) {
            recentPresents.remove(recentPresents.size() - 1);
        }
    }
}
