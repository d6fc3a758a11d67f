/*
 * Drives a user profile page: it reads cached profile and companion data from ProfileCoreImpl,
 * starts network and core requests, and pushes results to an IPersonPageFragment view. setUid must
 * come first, because every request and event filter compares against the stored uid, which starts
 * at 0. Methods marked with CoreEvent run on the UI thread and refresh the view only when the
 * event concerns this uid. SmartFlyper calls handle the distance label, follow state, follow and
 * unfollow, and page authority. Block status, follow state and authority are kept in fields so
 * that toggleCare and setBlackState can decide which request to send next.
 */
package com.yy.peiwan.profile.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.SingleToastUtil;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.blacklist.IBlackNotify;
import com.yy.core.blacklist.impl.BlackCoreImpl;
import com.yy.core.care.CareManager;
import com.yy.core.care.ICareService;
import com.yy.core.care.bean.CareResultEntity;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.utils.StringUtils;
import com.yy.core.yyp.error.EntTimeoutError;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.moment.IMomentService;
import com.yy.peiwan.profile.ReportManager;
import com.yy.peiwan.profile.view.IPersonPageFragment;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.skill.bean.DistanceReq;
import com.yy.peiwan.skill.bean.DistanceRsp;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.UserUtils;
import com.yy.peiwan.util.location.LocationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.Map;

public class PersonPagePresenter extends BasePresenter<IPersonPageFragment> {

    private static final String TAG = "PersonPagePresenter";

    /**
     * Preference keys are this prefix followed by a uid, so uid 12345 gives
     * sp_key_has_show_bubble_12345 and each user gets a separate flag.
     */
    public static final String SP_KEY_HAS_SHOW_BUBBLE_PREFIX = "sp_key_has_show_bubble_";

    /**
     * The profile owner being viewed. It is 0 until setUid is called, and uid-specific loads are
     * skipped while it is 0.
     */
    private long uid;

    /**
     * Companion data for uid, taken from the ProfileCoreImpl cache or from onBatchPeiInfoRes.
     * Several getters return empty values while it is null.
     */
    private PeiwanInfo peiwanInfo;

    /**
     * Last block status from notifyBlackStatus, flipped by notifyHandleBlackResult. The initial 3
     * is neither 0 nor 2, so toggleCare allows follow actions before any status has been queried.
     */
    private int blackStatus = 3;
    /**
     * Becomes true once the follow check or a follow succeeds. setBlackState reads it to decide
     * whether to also unfollow.
     */
    private boolean careUser = false;
    /**
     * Result of loadAuthority. It stays -1 until a response arrives while a view is attached.
     */
    public int authority = -1;

    public void setUid(long uid) {
        this.uid = uid;
    }
    /**
     * True only when auto-login is on and the logged-in uid equals the viewed uid.
     */
    public boolean isCurrentUser() {
        return AuthCore.getInstance().isAutoLoginEnabled() && uid == AuthCore.getInstance().getUid();
    }

    /**
     * Fills the page from caches before network data arrives. Base info is shown only if the
     * cached profile already belongs to this uid. The skill header is shown only if the companion
     * cache has an entry, and its image prefers hdlogo, falling back to attrAvatar when hdlogo is
     * empty.
     */
    public void showCachedProfile() {
        if (uid != 0 && uid == ProfileCoreImpl.getInstance().profileInfo.uid) {
            //从用户信息缓存中匹配
            updateProfileView();
        }
        peiwanInfo = ProfileCoreImpl.getInstance().getPeiInfo(uid);
        if (peiwanInfo != null) {  //从BatchInfo缓存中匹配
            getView().showSkillInfo(FP.isEmpty(peiwanInfo.hdlogo) ? peiwanInfo.attrAvatar : peiwanInfo.hdlogo,
                peiwanInfo.attrNick, peiwanInfo.attrSign, peiwanInfo.yyno);
        }
    }

    /**
     * Starts loads whose results come back through the CoreEvent handlers below. A person-info
     * request is sent only when no companion data is cached. Batch companion info is loaded for
     * any non-zero uid, location is requested for the distance label, and coupons are requested
     * only on one's own page.
     */
    public void loadProfile() {
        MLog.info(TAG, "uid="+uid);
        peiwanInfo = ProfileCoreImpl.getInstance().getPeiInfo(uid);
        if (peiwanInfo == null) {
            ProfileCoreImpl.getInstance().requestPersonInfo(uid);
        }
        if (uid != 0){
            ProfileCoreImpl.getInstance().loadPeiInfo(uid);
        }

        LocationUtils.getInstance().requestLocation();
        if (isCurrentUser()){
            ProfileCoreImpl.getInstance().requestCoupon(uid);
        }

    }


    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onGetLocation(int error, LocationInfo info){
        // Failed or empty location results are ignored. On one's own page a fixed 0.00km is shown
        // without a network call; any other uid goes to loadDistance.
        if (error ==0){
            if (info != null){
                if (AuthCore.getInstance().getUid() == uid) {
                    getView().showCoverImage("0.00km");
                } else {
                    loadDistance(info, uid);
                }
            }
        }
    }

    /**
     * Sends the viewer's location, the viewed uid and the app version as a JSON DistanceReq. The
     * label changes only when result is 0, data is non-empty and a view is attached; in every
     * other case the previous label stays.
     */
    public void loadDistance(LocationInfo info, long uid) {

        DistanceReq req = new DistanceReq();
        req.uid = uid;
        req.country = info.country;
        req.province = info.province;
        req.city = info.city;
        req.district = info.district;
        req.lng = info.lng;
        req.lag = info.lag;
        req.version = VersionUtil.getAppVersion(AppContextHolder.getInstance().getAppContext());

        // bindToLifecycle ties the request to the presenter's lifecycle, and observeOn delivers
        // the reply on the main thread so the callbacks can touch the view.
        SmartFlyper.getInstance().createProxy(ISkillService.class)
                .getDistance(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleDistance(((DistanceRsp) o));
                    }

                    public void handleDistance(@Nullable DistanceRsp rspe){
                        if (rspe != null){
                            MLog.debug(TAG, "DistanceRsp  DistanceRsp =" + rspe.toString());
                        }
                        if (rspe != null && rspe.result == 0 && !TextUtils.isEmpty(rspe.data)){
                            if (getView() != null) {
                                getView().showCoverImage(rspe.data);
                            }
                        }
                    }
                });
    }

    /**
     * For another user, asks the care service whether the logged-in user follows uid; a result of
     * 1 sets both the follow button and careUser. On one's own page no request is made, and the
     * block control is set to not blocked instead.
     */
    public void loadCareStatus() {
        // 检测被查看者是否被当前用户关注
        if (uid != AuthCore.getInstance().getUid()) {
            SmartFlyper.getInstance().createProxy(ICareService.class)
                    .setFollowFlag(AuthCore.getInstance().getUid(), uid)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                           @Override
                           public void onNext(@Nullable Object o) {
                               handleCareStatus(((BaseEntity)o) );
                           }

                           public void handleCareStatus(@Nullable BaseEntity baseEntity) {
                               if (baseEntity != null) {
                                   if (getView() != null) {
                                       getView().setFollowState(baseEntity.result == 1);
                                       // careUser is written only while a view is attached, so a
                                       // reply that arrives after detach leaves it unchanged.
                                       careUser = (baseEntity.result == 1);
                                   }
                               }
                           }

                           @Override
                           public void onError(Throwable error) {
                               super.onError(error);
                               // Timeouts are only logged here; the rest of the error handling
                               // stays in the superclass onError.
                               if (error instanceof EntTimeoutError) {
                                   MLog.debug(TAG, "isCareUser fail");
                               }
                           }
                       }
                    );
        } else {
            getView().setBlockState(false);
        }

    }

    /**
     * Only sends the query. The status reaches blackStatus through notifyBlackStatus, and
     * notifyHandleBlackResult later chooses its toast from that value.
     */
    public void blockUser(){
        BlackCoreImpl.getInstance().queryBlackStatus(uid);
    }

    /**
     * Returns 0 unless the cached profile belongs to uid, so a list left over from another user is
     * never counted.
     */
    public int getSkillCount() {
        if (ProfileCoreImpl.getInstance().profileInfo.uid != uid || ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null) {
            return 0;
        }
        return ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size();
    }

    /**
     * Each index getter below returns a fallback when the list is null or index is at or past its
     * size. The price is divided by 1000 before formatting, so a stored 15000 becomes 15.0.
     */
    public String getSkillPrice(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return "";
        }
        return PriceUtls.formatPrice( (float) ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).price / 1000);
    }

    public String getSkillUnit(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return "局";
        }
        return "" + ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).unit;
    }

    public String getSkillCategoryName(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return "";
        }
        return "" + ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).categoryName;
    }

    public String getSkillIntroduction(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return "";
        }
        return "" + ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).introduction;
    }

    public String getSkillCategoryPic(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return "";
        }
        return ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).categoryPic;
    }

    public int getSkillOrderCount(int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return 0;
        }
        return ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).orderCount;
    }

    /**
     * Category id of the first skill, or 0 when the list is null or empty.
     */
    public long getFirstSkillCategoryId() {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= 0) {
            return 0;
        }
        return ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(0).categoryId;
    }

    public String getAvatar() {
        return peiwanInfo != null ? peiwanInfo.attrAvatar : "";
    }

    /**
     * Builds a GetPeipeiInfoByUidRespData from two sources: the cached profile supplies skills,
     * age and gender, and peiwanInfo supplies nickname, icon and missing values. skillInfoList is
     * read without a null check, so the list must be loaded before this is called.
     */
    public GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData buildProfileData() {
        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData profile = new GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData();
        profile.uid = uid;
        profile.categorys = new GetPeipeiInfoByUidResp.Category[ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size()];
        for (int i=0;i<ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size();i++) {
            profile.categorys[i] = ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(i).revertToCategory();
        }
        // An age of -1 marks it as unknown. In that case the first four characters of birthday
        // give the year, so 1995-03-12 yields 1995, and UserUtils.getAge turns that year into an
        // age before formatting.
        if (ProfileCoreImpl.getInstance().profileInfo.getAge() == -1 && peiwanInfo != null
            && peiwanInfo.birthday != null && peiwanInfo.birthday.length() >= 4) {
            profile.age = StringUtils.formatAge(UserUtils.getAge(Integer.valueOf(peiwanInfo.birthday.substring(0, 4))));
        } else {
            profile.age = ProfileCoreImpl.getInstance().profileInfo.getAge();
        }
        // Gender is 1 only for the exact string 男; anything else, including null, becomes 0.
        if ("男".equals(ProfileCoreImpl.getInstance().profileInfo.sex)) {
            profile.gender = 1;
        } else {
            profile.gender = 0;
        }
        if (peiwanInfo != null) {
            profile.nickname = peiwanInfo.attrNick;
            profile.icon = peiwanInfo.attrAvatar;
            // peiwanInfo's sex replaces the gender only when the profile's own sex is empty.
            if (FP.isEmpty(ProfileCoreImpl.getInstance().profileInfo.sex) ) {
                if ("男".equals(peiwanInfo.sex)) {
                    profile.gender = 1;
                } else {
                    profile.gender = 0;
                }
            }
        }
        return profile;
    }

    /**
     * Does nothing when index is out of range. Otherwise it opens the skill page for this user's
     * category at index, passing source 4.
     */
    public void openSkillCategory(Context context, int index) {
        if (ProfileCoreImpl.getInstance().profileInfo.skillInfoList == null || ProfileCoreImpl.getInstance().profileInfo.skillInfoList.size() <= index) {
            return ;
        }
        NavigationUtils.toSkillFrom(context, uid, ProfileCoreImpl.getInstance().profileInfo.skillInfoList.get(index).categoryId, 4);
    }

    /**
     * The view must be a BaseMainFragment, or the cast throws ClassCastException. The cover view
     * is captured to a string by PhotoUtils and sent with the reason to ReportManager.
     */
    public void report(String reason, View coverView){
        ((BaseMainFragment) getView()).showLoading("举报中");
        String cover = PhotoUtils.captureView(coverView);
        ReportManager.getInstance().reportUser(uid, reason, cover);
    }

    /**
     * Merges the cached profile with peiwanInfo. Each unknown or empty field (age -1, empty
     * gender, empty constellation) is filled from the companion data when it is present.
     */
    private void updateProfileView() {
        int userType = ProfileCoreImpl.getInstance().profileInfo.userType;
        String gender = ProfileCoreImpl.getInstance().profileInfo.sex == null ? "" : ProfileCoreImpl.getInstance().profileInfo.sex;
        String age = ProfileCoreImpl.getInstance().profileInfo.getAge() >= 0 ? ProfileCoreImpl.getInstance().profileInfo.getAge() + "" : "";
        String emotionStatus = ProfileCoreImpl.getInstance().profileInfo.hobby == null ? "" : ProfileCoreImpl.getInstance().profileInfo.hobby;
        String constellation = ProfileCoreImpl.getInstance().profileInfo.getXingzuo();
        String location = ProfileCoreImpl.getInstance().profileInfo.area == null ? "" : ProfileCoreImpl.getInstance().profileInfo.area;
        if (peiwanInfo != null) {
            if (ProfileCoreImpl.getInstance().profileInfo.getAge() == -1) {
                age = UserUtils.getAge(Integer.valueOf(UserUtils.getBirthYear(peiwanInfo)));
            }
            if (FP.isEmpty(gender) ) {
                gender = peiwanInfo.sex;
            }

            if (FP.isEmpty(constellation)) {
                if (!TextUtils.isEmpty(peiwanInfo.birthday)){
                    // Dashes are removed so the birthday parses as one integer: 1995-03-12 becomes
                    // 19950312. formatBirthday and getXingzuo then derive the constellation from
                    // it.
                    String date = peiwanInfo.birthday.replace("-", "");
                    constellation = ProfileCoreImpl.getInstance().profileInfo.getXingzuo(UserUtils.formatBirthday(Integer.valueOf(date)));
                }
            }
        }
        if (userType != 0) {  // 用户身份，不是普通用户才需要检測是否被关注
            loadCareStatus();
        }
        // showGender receives badgeLevel, not the sex string.
        getView().showBaseInfo(gender, age, constellation, emotionStatus, location, userType);
        getView().showGender(ProfileCoreImpl.getInstance().profileInfo.badgeLevel);
    }

    /**
     * Person-info events arrive for any uid, so only events matching this page refresh it.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPersonInfoRes(PeiwanProfileInfo profileInfo) {
        if (profileInfo.uid == uid) {
            updateProfileView();
        }
    }

    /**
     * Takes this uid's entry from the batch map; a batch without that entry sets peiwanInfo to
     * null. Base info is recomputed only when the cached profile also belongs to uid, so its
     * fallbacks use the new companion data.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo peiInfo) {
        MLog.info(TAG, "onBatchPeiInfoRes :" + (peiInfo != null ? peiInfo.toString() : "null"));
        if (peiInfo == null || peiInfo.data == null) {
            return ;
        }
        Map<Long, PeiwanInfo> datas = peiInfo.data;
        if (datas != null) {
            this.peiwanInfo = datas.get(uid);
            if (this.peiwanInfo != null) {
                getView().showSkillInfo(FP.isEmpty(peiwanInfo.hdlogo) ? peiwanInfo.attrAvatar : peiwanInfo.hdlogo,
                        peiwanInfo.attrNick, peiwanInfo.attrSign, peiwanInfo.yyno);
                if (ProfileCoreImpl.getInstance().profileInfo.uid == uid) {
                    updateProfileView();
                }
            }
        }
    }

    /**
     * Acts only on header info of the logged-in user, and only when their userType passes
     * isFlagSet. If that user has no avatar, the view's showLoading is called once per uid,
     * because the shown flag is saved to preferences right afterwards.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onFindPeiHeaderInfoRes(int result, PeiHeaderInfo peiHeaderInfo) {
        MLog.info(TAG, "onFindPeiHeaderInfoRes :" + (peiHeaderInfo != null ? peiHeaderInfo.toString() : "null"));
        if (peiHeaderInfo == null || peiHeaderInfo.uid != AuthCore.getInstance().getUid()) {
            return ;
        }
        int userType = ProfileCoreImpl.getInstance().profileInfo.userType;
        if (ProfileCoreImpl.getInstance().isFlagSet(userType)) {
            if (FP.isEmpty(peiHeaderInfo.attrAvatar)) {  // 没有形象
                if (!isBubbleShown(peiHeaderInfo.uid)){  // 没有显示过形象提示气泡
                    getView().showLoading();
                    saveBubbleShown(peiHeaderInfo.uid, true);
                }
            }
        }
    }

    /**
     * Same image choice as the header: hdlogo, else attrAvatar, else an empty string when there is
     * no companion data.
     */
    public String getHeadLogo() {
        return peiwanInfo != null ? FP.isEmpty(peiwanInfo.hdlogo) ? peiwanInfo.attrAvatar:peiwanInfo.hdlogo : "";

    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int balckStatus) {
        this.blackStatus = balckStatus;
    }

    /**
     * When the user is currently followed, an unfollow is sent right after the block request.
     * Neither request waits for the other, and the block outcome arrives through
     * notifyHandleBlackResult.
     */
    public void setBlackState(int blackStatus) {
        //拉黑和关注是互斥的
        BlackCoreImpl.getInstance().handleBlack(uid, blackStatus);
        if (careUser) {
            unfollowUser();
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyBlackStatus(BaseEntity baseEntity) {
        if (baseEntity != null) {
            MLog.debug
                (this, "baseEntity.result = " + baseEntity.result);
            // Stores the raw result code as the status that toggleCare and notifyHandleBlackResult
            // read.
            blackStatus = baseEntity.result;
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackResult(BaseEntity baseEntity) {
        if (baseEntity != null) {
            MLog.debug
                (this, "notifyHandleBlackResult = " + baseEntity.result);

            // On success, the toast is chosen from the stored status before reverseStatus flips
            // it. On failure, the server message is shown and the status is left unchanged.
            if (baseEntity.result == 0) {
                if (BlackConstants.isBlockedStatus(getBlackStatus())) {
                    CommonToast.showText("拉黑成功");
                } else {
                    CommonToast.showText("取消拉黑成功");
                }
                setBlackStatus(BlackConstants.reverseStatus(getBlackStatus()));
            } else {
                CommonToast.showTextLater(baseEntity.msg + "");
            }
        }

    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackError() {
        CommonToast.showText("操作失败");
    }

    /**
     * A status of 0 or 2 rejects the action with a toast. Any other value, including the initial
     * 3, follows or unfollows according to careUser.
     */
    public void toggleCare() {
        if (getBlackStatus() != 0
            && getBlackStatus() != 2) {
            if (!careUser) {
                followUser();
            } else {
                unfollowUser();
            }
        } else {
            CommonToast.showText("请先取消该用户的拉黑，关注失败");
        }
    }

    /**
     * On result 0, marks the user as followed and shows a toast. It then sends a care tip naming
     * the logged-in user's nick, saves that tip to the 1v1 message store for uid, and passes the
     * server timestamp to CareManager. Result 126008 only shows a toast; any other code changes
     * nothing.
     */
    public void followUser() {
        SmartFlyper.getInstance().createProxy(ICareService.class).followUser(AuthCore.getInstance().getUid(), uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleFollowResult(((CareResultEntity)o) );
                    }

                    public void handleFollowResult (@Nullable CareResultEntity careResultEntity) {
                        if (careResultEntity != null) {
                            MLog.info
                                (this, "result =" + careResultEntity.result);
                            if (careResultEntity.result == 0) {
                                getView().setFollowState(true);
                                careUser = true;
                                SingleToastUtil.showToastDefault("关注成功");

                                if (ProfileCoreImpl.getInstance().getCurrentPeiInfo() != null) {
                                    // The tip returned by sendCareMessage is saved under uid. This
                                    // step is skipped when the current user's companion info is
                                    // not cached.
                                    Im1v1MsgInfo im1v1MsgInfo = ImTipsCoreImpl.getInstance().sendCareMessage(uid, ProfileCoreImpl.getInstance().getCurrentPeiInfo().attrNick, false);
                                    Im1v1CoreImpl.getInstance().saveMessage(uid, im1v1MsgInfo);
                                }
                                CareManager.getInstance().setCare(true, careResultEntity.timestamp);
                            } else if (careResultEntity.result  == 126008) {
                                SingleToastUtil.showToastDefault("您已被拉黑，关注失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Only timeouts show a failure toast; other errors get the superclass
                        // handling alone.
                        if (error instanceof EntTimeoutError) {
                            SingleToastUtil.showToastDefault("关注失败");
                        }
                    }
                });
    }

    /**
     * Only result 0 clears the follow button and careUser; any other code leaves both unchanged.
     */
    public void unfollowUser(){
        SmartFlyper.getInstance().createProxy(ICareService.class).unfollowUser(AuthCore.getInstance().getUid(), uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleUnfollowResult((BaseEntity) o);
                    }

                    public void handleUnfollowResult (@Nullable BaseEntity baseEntity) {
                        if (baseEntity != null) {
                            if (baseEntity.result == 0) {
                                getView().setFollowState(false);
                                careUser = false;
                                SingleToastUtil.showToastDefault("已取消关注");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (error instanceof EntTimeoutError) {
                            SingleToastUtil.showToastDefault("取消关注失败");
                        }
                    }
                });
    }

    /**
     * Writes the flag under the per-uid key that isBubbleShown reads.
     */
    private void saveBubbleShown(long uid, boolean shown) {
        CommonPref.getInstance().putBoolean(SP_KEY_HAS_SHOW_BUBBLE_PREFIX + uid, shown);
    }

    /**
     * Missing keys read as false, so a uid with no saved flag counts as not shown.
     */
    private boolean isBubbleShown(long uid) {
        return CommonPref.getInstance().getBoolean(SP_KEY_HAS_SHOW_BUBBLE_PREFIX +uid, false);
    }

    public int getAuthority() {
        return authority;
    }

    /**
     * Takes uid as an argument, separate from the field. The reply's result becomes authority and
     * is passed to setPageIndex, but only while a view is attached.
     */
    public void loadAuthority(long uid) {
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .getFollowState(uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleAuthorityResult(((BaseEntity) o));
                    }

                    public void handleAuthorityResult(@Nullable BaseEntity authorityRsp) {
                        MLog.info(TAG,"getAuthroityRsp = " + (authorityRsp == null ? "null":authorityRsp));
                        if (authorityRsp != null) {
                            if (getView() != null) {
                                authority = authorityRsp.result;
                                getView().setPageIndex(authority);
                            }
                        }
                    }
                });
    }
}
