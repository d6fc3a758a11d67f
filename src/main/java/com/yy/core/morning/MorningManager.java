/*
 * Keeps per-day reply flags in CommonPref and decides when a reply should start the morning check.
 * Each flag's key joins a prefix, a uid and the formatted date, so a new day gives a new key whose
 * value defaults to false. doAfterReply combines MorningCoreImpl's cached uid list with the plain
 * reply flag. containsMorningMsg is the test that MorningCoreImpl's handler applies to the queried
 * messages.
 */
package com.yy.core.morning;

import com.yy.common.mLog.MLog;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.utils.TimeUtils;

import java.util.List;

public class MorningManager {
    /**
     * Two key prefixes keep the peiwan reply flags separate from the plain reply flags for the
     * same uid and day.
     */
    private static final String KEY_IS_PEIWAN_REPLY_TODAY = "key_is_reply_by_peiwan__today";
    private static final String KEY_IS_REPLY_TODAY = "key_is_reply_today";
    private static final String TAG = MorningManager.class.getSimpleName();
    public static MorningManager instance = null;
    /**
     * Static, so setPayListener on any instance replaces the one listener that everything shares.
     */
    public static MorningPayListener payListener;

    public interface MorningPayListener {
        void onPayFinished(String str);

        void onPayStart();
    }

    public MorningPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(MorningPayListener payListener) {
        MorningManager.payListener = payListener;
    }

    private MorningManager() {
    }

    /**
     * Creation and the read of instance happen under the class lock, so concurrent first calls get
     * the same object.
     */
    public static MorningManager getInstance() {
        MorningManager morningManager;
        synchronized (MorningManager.class) {
            if (instance == null) {
                instance = new MorningManager();
            }
            morningManager = instance;
        }
        return morningManager;
    }

    public void setRepliedToday(long uid, long systemTime, boolean isReplyed) {
        // For example, uid 42 at some time stores under KEY_IS_REPLY_TODAY followed by "42" and
        // the formatted date of that time; a later time on a day that formats the same reuses the
        // key.
        String currentTime = TimeUtils.formatDate(systemTime);
        CommonPref.getInstance().putBoolean(KEY_IS_REPLY_TODAY + uid + currentTime, isReplyed);
    }

    public boolean isRepliedToday(long uid, long systemTime) {
        String currentTime = TimeUtils.formatDate(systemTime);
        // Returns false when the key has never been written, so each new day starts as not
        // replied.
        return CommonPref.getInstance().getBoolean(KEY_IS_REPLY_TODAY + uid + currentTime, false);
    }

    public void setPeiwanRepliedToday(long uid, long systemTime, boolean isReplyed) {
        String currentTime = TimeUtils.formatDate(systemTime);
        CommonPref.getInstance().putBoolean(KEY_IS_PEIWAN_REPLY_TODAY + uid + currentTime, isReplyed);
    }

    public boolean isPeiwanRepliedToday(long uid, long systemTime) {
        String currentTime = TimeUtils.formatDate(systemTime);
        return CommonPref.getInstance().getBoolean(KEY_IS_PEIWAN_REPLY_TODAY + uid + currentTime, false);
    }

    /**
     * Acts only when otherUid is in the cached uid list and not yet marked for that day. It then
     * starts the asynchronous query, and the flag is set only later, when pushCoupon succeeds, so
     * repeated calls before that re-query each time.
     */
    public void doAfterReply(long otherUid, long timeStamp) {
        MLog.info(TAG, "doAfterReply getPeiUids" + MorningCoreImpl.getInstance().getPeiUids());
        // List.contains compares with Long.equals, so otherUid is boxed to Long to match the
        // stored elements.
        if (MorningCoreImpl.getInstance().getPeiUids() != null && MorningCoreImpl.getInstance().getPeiUids().size() != 0 && MorningCoreImpl.getInstance().getPeiUids().contains(Long.valueOf(otherUid))) {
            MLog.info(TAG, "doAfterReply hasCurrentDayReply " + isRepliedToday(otherUid, timeStamp));
            if (!isRepliedToday(otherUid, timeStamp)) {
                MorningCoreImpl.getInstance().markMorningReply(otherUid, timeStamp);
            }
        }
    }

    /**
     * Null or empty input gives false. Otherwise it returns true at the first message whose
     * isMorningMsg check, applied to its reverse3 field, passes.
     */
    public boolean containsMorningMsg(List<Im1v1MsgInfo> futileImMessages) {
        if (futileImMessages == null || futileImMessages.size() <= 0) {
            return false;
        }
        for (Im1v1MsgInfo item : futileImMessages) {
            if (item.isMorningMsg(item.reverse3)) {
                return true;
            }
        }
        return false;
    }
}
