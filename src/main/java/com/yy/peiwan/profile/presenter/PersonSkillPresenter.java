/*
 * Loads and shows one target user's skill page. The caller sets the target uid, then loadProfile
 * reads cached peiwan data and asks the shared profile core singleton to fetch what is missing.
 * Replies arrive as UI-thread core events that push a summary to the view, and also a detail row
 * when the core's loaded profile belongs to the target. The per-position skill getters all read
 * the skill list held by that core profile, check the position against the list size, and fall
 * back to a default. The only state kept here is the target uid and the last peiwan info found for
 * it.
 */
package com.yy.peiwan.profile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.core.auth.AuthCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.profile.view.IPersonalSkillFragment;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.UserUtils;
import com.yy.peiwan.util.location.LocationUtils;

import java.util.Map;

public class PersonSkillPresenter extends BasePresenter<IPersonalSkillFragment> {
    public final String logTag = "PersonSkillPresenter";
    /**
     * Uid of the profile shown; while it is zero, loadProfile skips the peiwan info load.
     */
    private long targetUid;
    /**
     * Last peiwan info found for the target, from the core cache or a batch reply;
     * updateUserDetails reads it for the age, birthday and yyno fallbacks.
     */
    private PeiwanInfo peiwanInfo;


    public void setTargetUid(long uid) {
        targetUid = uid;
    }

    /**
     * True only when auto login is enabled and the target is the logged-in uid.
     */
    public boolean isSelf() {
        return AuthCore.getInstance().isAutoLoginEnabled() && targetUid == AuthCore.getInstance().getUid();
    }


    public void loadProfile() {
        MLog.info(logTag, "uid=" + targetUid);
        // The cache is read first; a miss also sends a person-info request, whose reply reaches
        // onPersonInfoRes.
        peiwanInfo = com.yy.core.profile.ProfileCoreImpl.getInstance().getPeiInfo(targetUid);
        if (peiwanInfo == null) {
            com.yy.core.profile.ProfileCoreImpl.getInstance().requestPersonInfo(targetUid);
        }

        // The peiwan info load runs whether or not the cache hit, so a cached entry is loaded
        // again.
        if (targetUid != 0) {
            com.yy.core.profile.ProfileCoreImpl.getInstance().loadPeiInfo(targetUid);
        }

        LocationUtils.getInstance().requestLocation();
        // Coupons are requested only when the page shows the user's own profile.
        if (isSelf()) {
            com.yy.core.profile.ProfileCoreImpl.getInstance().requestCoupon(targetUid);
        }
    }


    public int getOrderCount(int position) {
        // A null list, or a position at or past the list size, yields zero orders.
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            return com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).orderCount;
        }
        return 0;
    }

    public String getCategoryName(int position) {
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            return com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).categoryName + "";
        }
        return "";
    }

    public void openSkillCategory(Context context, int position) {
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            // Out-of-range positions do nothing; otherwise the target uid and that skill's
            // category id are passed to the navigation.
            NavigationUtils.toSkillFrom(context, targetUid, com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).categoryId, 4);
        }
    }

    public String getCategoryPic(int position) {
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            return com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).categoryPic;
        }
        return "";
    }

    public String getUnit(int position) {
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            return com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).unit + "";
        }
        // Default unit string returned when the position has no skill entry.
        return "局";
    }

    public String getPrice(int position) {
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null
                && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() > position) {
            // The stored price is divided by 1000 as a float before formatting, e.g. 25000 becomes
            // 25.0.
            return PriceUtls.formatPrice(com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(position).price / 1000F);
        }
        return "";
    }


    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo peiInfo) {
        MLog.info(logTag, "onBatchPeiInfoRes=" + (peiInfo == null ? "null" : peiInfo));
        // A null reply or a null data map ends the handler without touching the view.
        if (peiInfo == null || peiInfo.data == null) {
            return;
        }
        Map<Long, PeiwanInfo> profile = peiInfo.data;
        if (profile == null) {
            return;
        }
        // Overwritten even with null when the batch has no entry for the target, so a later
        // updateUserDetails then skips the peiwan fallbacks.
        peiwanInfo = profile.get(targetUid);
        if (peiwanInfo != null) {
            // The HD logo is preferred; an empty one falls back to the attribute avatar.
            getView().showSkillSummary(FP.empty(peiwanInfo.hdlogo) ? peiwanInfo.attrAvatar : peiwanInfo.hdlogo, peiwanInfo.attrNick, peiwanInfo.attrSign, peiwanInfo.yyno);
            // Details come from the core's loaded profile, so they are drawn only when that
            // profile is the target's.
            if (targetUid == com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.uid) {
                updateUserDetails();
            }
        }
    }


    /**
     * Builds the detail row from the core's loaded profile, turning a null hobby or area into
     * empty text. Gaps are filled from peiwanInfo when it is present. Age is derived from the
     * peiwan birth year only when the profile reports age -1; otherwise it stays empty. xingzuo is
     * recomputed from the peiwan birthday only when empty: "1995-03-08" loses its dashes, becomes
     * 19950308, and is formatted before the lookup.
     */
    private void updateUserDetails() {
        String age = "";
        String xingzuo = "";
        String hobby = "";
        String location = "";
        int userType;
        long yyno = 0;
        userType = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.userType;
        hobby = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.hobby == null ? "" : com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.hobby;
        xingzuo = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.getXingzuo();
        location = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.area == null ? "" : com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.area;
        String birthday;
        if (peiwanInfo != null) {
            if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.getAge() == -1) {
                age = UserUtils.getAge(UserUtils.getBirthYear(peiwanInfo));
            }
            if (FP.empty(xingzuo) && !TextUtils.isEmpty(peiwanInfo.birthday)) {
                birthday = UserUtils.formatBirthday(Integer.valueOf(peiwanInfo.birthday.replace("-", "")));
                xingzuo = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.getXingzuo(birthday);
            }
            yyno = peiwanInfo.yyno;
        }
        getView().showSkillDetail(age, xingzuo, hobby, location, userType, yyno);
    }

    public void reloadPeiwanInfo() {
        if (targetUid != 0 && targetUid == com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.uid) {
            updateUserDetails();
        }

        peiwanInfo = com.yy.core.profile.ProfileCoreImpl.getInstance().getPeiInfo(targetUid);
        if (peiwanInfo != null) {
            getView().showSkillSummary(FP.empty(peiwanInfo.hdlogo) ? peiwanInfo.attrAvatar : peiwanInfo.hdlogo, peiwanInfo.attrNick, peiwanInfo.attrSign, peiwanInfo.yyno);
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPersonInfoRes(PeiwanProfileInfo personInfo) {
        MLog.info(logTag, "onPersonInfoRes=" + (personInfo == null ? "null" : personInfo));
        // Only person-info replies for the target refresh the details.
        if (personInfo.uid == targetUid) {
            updateUserDetails();
        }
    }

    public int getSkillCount() {
        // Zero unless the core's loaded profile belongs to the target and has a skill list.
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.uid == targetUid && com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList != null) {
            return com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size();
        }
        return 0;
    }
}
