/*
 * Stores per-account flags and values in CommonPref. Most keys are a fixed prefix plus the uid
 * currently logged in through AuthCoreApi, so each account on the device keeps separate values,
 * and every call reads whichever account is active at that moment. Session keys instead use the
 * two ids passed in. Missing entries read as false for flags, 0 for the random uid and an empty
 * string for a session.
 */
package com.yy.core.care;

import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.util.DigestUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

public class CareManager {
    /**
     * Lazily created on the first getInstance call.
     */
    private static CareManager instance = null;

    public static CareManager getInstance() {
        if(instance == null) {
            instance = new CareManager();
        }
        return instance;
    }

    /**
     * 是否曾经显示过关注气泡
     */
    public boolean hasShownCareBubble() {
        // For uid 12345 the key is key_has_show_care_bubble_view_12345; if that key was never
        // written, this returns false.
        return CommonPref.getInstance().getBoolean(
                "key_has_show_care_bubble_view_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), false);
    }

    /**
     * 设置已经显示过关注气泡
     */
    public void setShownCareBubble(boolean shown) {
        CommonPref.getInstance().putBoolean(
                "key_has_show_care_bubble_view_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), shown);
    }

    public boolean hasCare() {
        return CommonPref.getInstance().getBoolean(
                "key_has_care_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), false);
    }

    public long getCareTimestamp() {
        return CommonPref.getInstance().getLong(
                "key_care_timestamp_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid());
    }

    /**
     * Writes the flag and the timestamp as two separate puts, under the same uid-suffixed keys
     * that hasCare and getCareTimestamp read.
     */
    public void setCare(boolean flag, long timestamp) {
        CommonPref.getInstance().putBoolean(
                "key_has_care_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), flag);
        CommonPref.getInstance().putLong(
                "key_care_timestamp_" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), timestamp);
    }

    public long getRandomUid() {
        // No separator precedes the uid, so uid 12345 gives the key random_uid12345; an unset key
        // returns 0.
        return CommonPref.getInstance().getLongOrDefault(
                "random_uid" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), 0);
    }

    public void setRandomUid(long uid) {
        CommonPref.getInstance().putLong(
                "random_uid" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), uid);
    }

    public boolean isRecommendCareClicked() {
        return CommonPref.getInstance().getBoolean(
                "is_recommend_care_click" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), false);
    }

    public void setRecommendCareClicked(boolean clicked) {
        CommonPref.getInstance().putBoolean(
                "is_recommend_care_click" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), clicked);
    }

    /**
     * The key keeps argument order: (10, 20) and (20, 10) are stored as different sessions.
     */
    public String getSession(long myId, long otherId) {
        return CommonPref.getInstance().getString("key_session_" + myId + "_" + otherId, "");
    }

    /**
     * The stored value is a digest of the decimal sum of both ids and the current millis. For
     * example, 10 + 20 + 1000 is digested as "1030", so repeat calls normally store a new value.
     */
    public void setSession(long myId, long otherId) {
        CommonPref.getInstance().putString("key_session_" + myId + "_" + otherId,
                DigestUtil.digest("" + (myId + otherId + System.currentTimeMillis())));
    }

    public boolean hasPeipeiReply(long myId) {
        // A key that was never written reads as false.
        return CommonPref.getInstance().getBoolean("has_peipei_reply" + myId, false);
    }

    public void setPeipeiReply(long myId, boolean reply) {
        CommonPref.getInstance().putBoolean("has_peipei_reply" + CoreApiManager.getInstance().getApi(AuthCoreApi.class).getUid(), reply);
    }
}
