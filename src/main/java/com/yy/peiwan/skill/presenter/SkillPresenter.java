/*
 * Drives a page that shows one user's skill card for one category and handles the actions the page
 * offers. initArgs stores the target user, category and pending video position, and
 * requestPageData then fires a batch of independent requests. Their results come back either
 * through Rx subscribers or through @CoreEvent callbacks, in no fixed order, and each pushes its
 * part into the ISkillActivity view. The SkillPageInfo accepted by onSkillPageInfoRes fills
 * skillPageInfo and currentSkill, which the order, message, share, logo and audio actions read
 * later. Block status, the follow flag, the reward retry count and the IM tips timer are mutable
 * state shared between the event callbacks and the user actions.
 */
package com.yy.peiwan.skill.presenter;

import android.text.TextUtils;
import android.view.View;

import com.yy.common.audio.IMediaRecordClient;
import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.SingleToastUtil;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.AppContextHolder;
import com.yy.core.appraise.IAppraiseApi;
import com.yy.core.appraise.bean.CommentBean;
import com.yy.core.appraise.bean.ImpressBean;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.blacklist.IBlackNotify;
import com.yy.core.blacklist.impl.BlackCoreImpl;
import com.yy.core.care.CareManager;
import com.yy.core.care.ICareService;
import com.yy.core.care.bean.CareResultEntity;
import com.yy.core.consts.Env;
import com.yy.core.consts.UrlConstants;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.order.OrderApi;
import com.yy.core.order.bean.PeiOrderStatusBean;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.reward.IRewardCore;
import com.yy.core.reward.RewardClient;
import com.yy.core.reward.bean.RewardListBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.error.EntTimeoutError;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.RewardApi;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.profile.ReportManager;
import com.yy.peiwan.share.ShareController;
import com.yy.peiwan.share.ShareModel;
import com.yy.peiwan.skill.ISkillActivity;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.skill.bean.BabyAverageStarModel;
import com.yy.peiwan.skill.bean.DistanceReq;
import com.yy.peiwan.skill.bean.DistanceRsp;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.skill.bean.SkillTagReq;
import com.yy.peiwan.skill.bean.SkillTagRsp;
import com.yy.peiwan.skill.http.ImpressHttpApi;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.location.LocationUtils;
import com.garvato.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView and bindToLifecycle are inherited from BasePresenter. Every result handler below runs on
 * the main thread, through observeOn or ThreadMode.UI, or through an unspecified CoreEvent thread
 * mode.
 */
public class SkillPresenter extends BasePresenter<ISkillActivity> {
    private static final String LOG_TAG = "SkillPresenter";

    /**
     * The user whose page is shown. It is compared with the logged-in uid to stop a user following
     * or ordering from themself, and with SkillPageInfo.uid to drop page data that belongs to
     * another user.
     */
    private long targetUid;
    /**
     * This id picks currentSkill out of the delivered category list. A value of 0 makes
     * requestAverageStar skip its request.
     */
    public long categoryId;
    /**
     * Set only in onSkillPageInfoRes and null until a page info for targetUid with at least one
     * category arrives. placeOrder and onMessageClick check it for null before use.
     */
    public SkillPageInfo skillPageInfo;
    /**
     * The entry of skillPageInfo.categorys whose categoryId equals categoryId. It stays null if no
     * page info has matched yet.
     */
    public SkillInfo currentSkill;

    /**
     * Any value other than -1 makes the next onSkillPageInfoRes that carries a video open that
     * video once. The field is then set to -1 so later deliveries do not reopen it.
     */
    private int pendingVideoPosition;
    /**
     * Starts at 3 and is replaced by notifyBlackStatus, then flipped by
     * BlackConstants.reverseStatus after a successful block change. onCareClick refuses only 0 and
     * 2, so the initial 3 does not block following.
     */
    private int blackStatus = 3;
    /**
     * Written by queryCareStatus, followUser and unfollowUser. onCareClick reads it to choose
     * between follow and unfollow, and updateBlackState reads it to decide whether to unfollow.
     */
    private boolean isFollowing = false;
    /**
     * Counts reward timeouts since the last reward list arrived, and limits how often
     * rewardGetInfoTimeOut clears presents.
     */
    private int rewardRetryCount;
    /**
     * Becomes true once the IM tips timer fires, so startImTipsTimer never schedules the tip again
     * for this presenter.
     */
    private boolean hasSentImTips = false;
    /**
     * These default to 0 until their setters run. placeOrder passes them unchanged to the order
     * screen.
     */
    private int orderExtraA, orderExtraB;
    /**
     * Impressions appended from every impression response. onImpressClick positions index into
     * this list, and both impression-opening actions pass the list on.
     */
    private ArrayList<ImpressBean.Impress> impressList = new ArrayList<>();

    /**
     * Used by the impression, comment and average-star requests and in the share URL. The distance
     * and tag requests read VersionUtil.getVersionName on their own instead.
     */
    private String appVersion;

    public void initArgs(long uid, long categoryId, int position) {
        this.targetUid = uid;
        this.categoryId = categoryId;
        this.pendingVideoPosition = position;
        // Must run before requestPageData, because the appraise and average-star requests read
        // appVersion as set here.
        appVersion = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionString();
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        // If the account that just logged in is the page owner, following is disabled, the same as
        // checkFollowState does for one's own page.
        if (uid == this.targetUid) {
            getView().setFollowEnabled(false);
        }
    }

    /**
     * Each call below starts its own request and returns without waiting. Results reach the view
     * through separate callbacks in whatever order they complete.
     */
    public void requestPageData() {
        getView().showNoNetwork();
        ProfileCoreImpl.getInstance().findPeiHeaderInfo(this.targetUid, categoryId);
        MLog.debug(this, "reqData = mCategoryId =" + categoryId);
        requestImpressAndComments();
        requestAverageStar();
        requestSkillTags(categoryId, targetUid);
        // The device location is requested first, and then the profile location for the target.
        // onGetLocation receives the IProfileClient location result and turns it into the distance
        // label.
        LocationUtils.getInstance().requestLocation();
        ProfileCoreImpl.getInstance().requestLocation(targetUid, categoryId);
        CoreFactory.getCore(IRewardCore.class).requestGiftList(targetUid, categoryId, 0, 3);
        // The answer arrives at notifyBlackStatus and sets blackStatus, which placeOrder,
        // onMessageClick and onCareClick all check.
        BlackCoreImpl.getInstance().queryBlackStatus(targetUid);
    }

    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int code, LocationInfo info) {
        // Only code 0 with a non-null LocationInfo counts as success. Any other case passes null
        // to showMessage.
        if (code == 0 && info != null) {
            // On one's own page no request is made and the label is fixed to "0.00km".
            if (AuthCore.getInstance().getUid() == targetUid) {
                getView().showMessage("0.00km");
            } else {
                requestDistance(info, targetUid);
            }
        } else {
            getView().showMessage(null);
        }
    }

    /**
     * 通过接口来获取距离
     *
     * @param locationInfo 定位信息
     * @param uid   目标用户 uid
     */
    public void requestDistance(LocationInfo locationInfo, long uid) {
        DistanceReq req = new DistanceReq();
        req.uid = uid;
        req.country = locationInfo.country;
        req.province = locationInfo.province;
        req.city = locationInfo.city;
        req.district = locationInfo.district;
        req.lng = locationInfo.lng;
        req.lag = locationInfo.lag;
        req.version = VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
        SmartFlyper.getInstance().createProxy(ISkillService.class)
                .getDistance(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        showDistance((DistanceRsp) o);
                    }

                    public void showDistance(@io.reactivex.annotations.Nullable DistanceRsp rsp) {
                        // A reply shows only when it is non-null, has result 0 and carries
                        // non-empty data. For example, result 0 with data "" leaves the label
                        // unchanged.
                        if (rsp != null && rsp.result == 0 && !TextUtils.isEmpty(rsp.data)
                                && getView() != null) {
                            getView().showMessage(rsp.data);
                        }
                    }
                });
    }

    /**
     * On one's own page following is simply disabled and no network call is made. For any other
     * target the current follow state is fetched.
     */
    public void checkFollowState() {
        if (targetUid != AuthCore.getInstance().getUid()) {
            queryCareStatus();
        } else {
            getView().setFollowEnabled(false);
        }
    }

    /**
     * Reads the follow relation between the logged-in user and targetUid through the setFollowFlag
     * call. The reply's result field is treated as the follow flag.
     */
    public void queryCareStatus() {
        SmartFlyper.getInstance().createProxy(ICareService.class)
                .setFollowFlag(AuthCore.getInstance().getUid(), targetUid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        showCareState((BaseEntity) o);
                    }

                    public void showCareState(@io.reactivex.annotations.Nullable BaseEntity entity) {
                        if (entity != null && getView() != null) {
                            // Only result 1 counts as following. Every other value turns the like
                            // button off and clears isFollowing, so the button and the field stay
                            // in agreement.
                            getView().setLikeEnabled(entity.result == 1);
                            isFollowing = (entity.result == 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A timeout is only logged, and isFollowing keeps its previous value.
                        // Other errors are left to the base observer.
                        if (e instanceof EntTimeoutError) {
                            MLog.info(LOG_TAG, "isCareUser fail");
                        }
                    }
                });
    }

    /**
     * 请求陪玩游戏的平均评分
     */
    private void requestAverageStar() {
        // With either id at 0 no request is sent, so the score view is never filled.
        if (targetUid == 0L || categoryId == 0L) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The ids are sent as strings. For example, targetUid 42 and categoryId 7 give peipei_uid
        // "42" and category_id "7". A JSONException is only logged, and the request still goes out
        // with whatever fields were put before it.
        try {
            jsonObject.put("version", appVersion);
            jsonObject.put("peipei_uid", targetUid + "");
            jsonObject.put("category_id", categoryId + "");
        } catch (JSONException e1) {
            MLog.error(LOG_TAG, "initImpress JSONException", e1);
        }
        MLog.debug("getBabyAverageStar", "data2=" + jsonObject);

        ImpressHttpApi impressHttpApi = HttpApiFactory.getInstance().createApi(ImpressHttpApi.class);
        // The HTTP call runs on the io scheduler, and the result is delivered on the main thread
        // for the view calls.
        impressHttpApi.getBabyAverageStar(UrlConstants.BABY_AVERAGE_STAR_URL, jsonObject.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<BabyAverageStarModel>() {

                    @Override
                    public void onSuccess(BabyAverageStarModel msg) {
                        showAverageStar(msg);
                    }

                    public void showAverageStar(BabyAverageStarModel res) {
                        MLog.debug("BabyAverageStarModel", "res=" + res);
                        // The score is shown only when both the outer model and its data are
                        // present and data.result is 0. Otherwise the reply is only logged.
                        if (res != null && res.data != null) {
                            if (res.data.result == 0 && getView() != null) {
                                getView().showScore(res.data.average_star);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MLog.warn("getBabyAverageStar", "error msg---=" + e);
                    }
                });
    }

    /**
     * 请求印象和评论
     */
    private void requestImpressAndComments() {
        // Unlike the other page requests, these two and reportComment are not passed through
        // bindToLifecycle. Their handlers catch exceptions from view calls instead.
        SmartFlyper.getInstance().createProxy(IAppraiseApi.class)
                .getImpressions(targetUid, categoryId, appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the proxy emits an ImpressBean for getImpressions.
                        showImpressList((ImpressBean) o);
                    }

                    public void showImpressList(ImpressBean impressBean) {
                        try {
                            // A null bean or an empty datas list leaves both impressList and the
                            // view untouched.
                            if (impressBean == null || FP.isEmpty(impressBean.datas)) {
                                return;
                            }
                            // Appends rather than replaces, so a second delivery adds its
                            // impressions after the first ones. Each label is the impression text
                            // followed by its total in brackets, so "funny" with total 5 becomes
                            // "funny(5)".
                            impressList.addAll(impressBean.datas);
                            List<String> impressStringList = new ArrayList<>();
                            for (ImpressBean.Impress impress : impressBean.datas) {
                                impressStringList.add(impress.impression + "(" + impress.total + ")");
                            }
                            // The try/catch around this call stops a failing view call from
                            // reaching the subscriber, because this request is not
                            // lifecycle-bound.
                            getView().showImages(impressStringList);
                        } catch (Exception e) {
                            MLog.warn(LOG_TAG, "initImpressAndComment ");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });

        SmartFlyper.getInstance().createProxy(IAppraiseApi.class)
                .getBabyComments(targetUid, categoryId, appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(Object o) {
                        showBestComments((CommentBean) o);
                    }

                    public void showBestComments(CommentBean commonBean) {
                        try {
                            // Comments are shown only when the bean exists and its datas list is
                            // non-empty. The total count comes from commonBean.count, not from the
                            // list size.
                            if (commonBean == null || FP.isEmpty(commonBean.datas)) {
                                return;
                            }
                            getView().showComments(commonBean.count, commonBean.datas);
                        } catch (Exception e) {
                            MLog.warn(LOG_TAG, "queryBestComment Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 请求标签
     */
    public void requestSkillTags(long categoryId, long uid) {
        SkillTagReq req = new SkillTagReq();
        req.categoryId = categoryId;
        req.uid = uid;
        req.version = VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
        SmartFlyper.getInstance().createProxy(ISkillService.class)
                .getSkillTags(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleSkillTags((SkillTagRsp) o);
                    }

                    public void handleSkillTags(@io.reactivex.annotations.Nullable SkillTagRsp rsp) {
                        if (rsp != null) {
                            MLog.info(LOG_TAG, "reqSkillTag  SkillTagRsp =" + rsp.toString());
                        }
                        // Tags are shown only for result 0 and a live view. A non-null reply with
                        // another result is only logged.
                        if (rsp != null && rsp.result == 0 && getView() != null) {
                            getView().showSkillTags(rsp.data);
                        }
                    }

                });

    }

    /**
     * Asks the order service about targetUid before ordering. A status of 0 goes straight to
     * placeOrder, and any other status reopens the editor instead. The editor is hidden first and
     * showVoice runs in both the success and error paths before branching.
     */
    public void requestOrderStatus() {
        getView().hideEditor();
        StringBuilder sb = new StringBuilder();
        // The uid is sent as a query string appended to the base URL. For example, targetUid 42
        // gives PEI_ORDER_STATUS_URL + "?babyUid=42".
        sb.append("?babyUid=").append(targetUid);

        OrderApi api = HttpApiFactory.getInstance().createApi(OrderApi.class);
        api.getPeiOrderStatus(UrlConstants.PEI_ORDER_STATUS_URL + sb.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<PeiOrderStatusBean>() {
                    @Override
                    public void onSuccess(PeiOrderStatusBean msg) {
                        handleOrderStatus(msg);
                    }

                    public void handleOrderStatus(PeiOrderStatusBean data) {
                        MLog.debug(LOG_TAG, "getPeiPeiStatus onResponse---" + ((data == null) ? "null" : data.toString()));
                        getView().showVoice();

                        // A null reply or a non-zero result stops the flow. Only the non-null case
                        // can show the server's msg as a toast.
                        if (data == null || data.result != 0) {
                            if (data != null) {
                                CommonToast.showText(data.msg);
                            }
                        } else {
                            if (data.data == 0) {
                                placeOrder();
                            } else {
                                getView().showEditor();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed status request does not block ordering: it still calls
                        // placeOrder, which runs its own login and block checks.
                        super.onError(e);
                        MLog.warn(LOG_TAG, "getPeiPeiStatus error---" + e);
                        getView().showVoice();
                        placeOrder();
                    }
                });
    }


    public boolean isTestEnv() {
        // Any service setting other than Product counts as a test environment.
        return Env.getInstance().getSvcSetting() != Env.SvcSetting.Product;
    }

    /**
     * The checks run in a fixed order: statistics report, login, block status, page info,
     * self-order, and only then navigation. Each failed check returns before the order screen
     * opens.
     */
    public void placeOrder() {
        HiidoStatisticCore.getInstance().reportStringValue("0501", "0004");

        // Without auto-login the user is sent to the login screen, and nothing else happens.
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLogin(getView().getContext());
            return;
        }
        // A non-empty status text for the current blackStatus is shown and stops the order. An
        // empty text lets the order continue.
        String statusTextMsg = BlackConstants.getStatusText(getBlackStatus());
        if (!TextUtils.isEmpty(statusTextMsg)) {
            CommonToast.showText(statusTextMsg);
            return;
        }

        long uid = AuthCore.getInstance().getUid();
        // Page info may not have arrived yet. The user then gets a toast and a progress view, and
        // no order screen opens.
        if (skillPageInfo == null) {
            CommonToast.showText("未能获取到用户信息");
            getView().showProgress();
        } else if (uid == skillPageInfo.uid) {
            CommonToast.showText("不能给自己下单");
        } else {
            // buildPeipeiInfo needs skillPageInfo to be non-null, which the branch above
            // guarantees. The literal 1 and the two extras set through setOrderExtraA and
            // setOrderExtraB are passed through unchanged.
            NavigationUtils.toOrderWithInfoType(getView().getContext(),
                    buildPeipeiInfo(),
                    categoryId,
                    1,
                    orderExtraA, orderExtraB);
            HiidoStatisticCore.getInstance().sendJudgeEvent("20014651");
        }
    }

    /**
     * Converts the loaded SkillPageInfo into the protocol data the order and chat screens take. It
     * requires skillPageInfo and its category list to be non-null.
     */
    public GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData buildPeipeiInfo() {
        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo = new GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData();

        peiInfo.uid = targetUid;
        // The array has the same size as the category list. Each entry is converted with
        // revertToCategory and kept in the same order.
        peiInfo.categorys = new GetPeipeiInfoByUidResp.Category[skillPageInfo.categorys.size()];
        for (int i = 0; i < skillPageInfo.categorys.size(); i++) {
            peiInfo.categorys[i] = skillPageInfo.categorys.get(i).revertToCategory();
        }
        // Any non-positive age becomes 0. For example, an age of -1 is sent as 0.
        peiInfo.age = (skillPageInfo.getAge() <= 0) ? 0 : skillPageInfo.getAge();
        // Gender is 1 only when sex equals "男". A null or any other value gives 0.
        if (skillPageInfo.sex != null && skillPageInfo.sex.equals("男")) {
            peiInfo.gender = 1;
        } else {
            peiInfo.gender = 0;
        }
        peiInfo.nickname = skillPageInfo.attrNick;
        peiInfo.icon = skillPageInfo.attrAvatar;

        return peiInfo;
    }

    /**
     * Uses the same login, block-status and page-info guard sequence as placeOrder, but ends in
     * the private chat screen instead of the order screen.
     */
    public void onMessageClick() {
        HiidoStatisticCore.getInstance().reportStringValue("0501", "0002");
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLogin(getView().getContext());
            return;
        }
        String statusTextMsg = BlackConstants.getStatusText(getBlackStatus());
        if (!TextUtils.isEmpty(statusTextMsg)) {
            CommonToast.showText(statusTextMsg);
            return;
        }

        long uid = AuthCore.getInstance().getUid();
        if (skillPageInfo == null) {
            CommonToast.showText("未能获取到用户信息");
            getView().showProgress();
        } else if (uid == skillPageInfo.uid) {
            // Messaging oneself is refused with a toast in the same way as ordering oneself.
            CommonToast.showText("不能给自己发消息");
        } else {
            String peiWanNick = null;
            String peiWanAvatar = null;
            if (skillPageInfo != null) {
                peiWanNick = skillPageInfo.attrNick;
                peiWanAvatar = skillPageInfo.attrAvatar;
            }
            // The chat screen receives the nick and avatar both separately and inside the built
            // peipei info.
            NavigationUtils.toPersonalChatWithData(getView().getContext(), targetUid, categoryId, buildPeipeiInfo(), peiWanNick, peiWanAvatar);
        }
    }

    /**
     * An index at or past the end of logos, or a null list, does nothing. Only the first bean can
     * be a video, since onSkillPageInfoRes marks only index 0.
     */
    public void onLogoClick(int index, List<LogoBean> logos) {
        if (logos != null && logos.size() > index) {
            LogoBean bean = logos.get(index);
            if (bean.isVideo) {
                // Audio that is playing is stopped before the video starts, and the label is reset
                // to the clip length so the two do not overlap.
                if (!FP.isEmptyString(this.currentSkill.audio)) {
                    stopAudio();
                    getView().showTip("" + currentSkill.audioLength + "''");
                }
                getView().showTitleAndUrl(bean.videoUrl, bean.logo);
            } else {
                // The gallery takes an array, so the list is copied in order and opened at the
                // clicked index.
                LogoBean[] beans = new LogoBean[logos.size()];
                for (int i = 0; i < logos.size(); i++) {
                    beans[i] = logos.get(i);
                }
                NavigationUtils.toGallery(getView().getContext(), beans, index);
            }
        }
    }

    public void onImpressClick(int position) {
        // The position must fall inside impressList. For example, with three impressions,
        // positions 0 to 2 open the list and 3 or -1 are ignored.
        if (!FP.isEmpty(impressList) && position >= 0 && position < impressList.size()) {
            openImpressList(impressList, impressList.get(position));
        }
    }

    public void onVideoClick() {
        // Plays currentSkill.video in a full video screen with an empty title.
        NavigationUtils.toVideoPlay(getView().getContext(), "", currentSkill.video, 1);
    }

    public void onAllImpressClick() {
        // A null current impression opens the list with no impression selected.
        openImpressList(impressList, null);
    }

    public void openImpressList(ArrayList<ImpressBean.Impress> impressList, ImpressBean.Impress currentImpress) {
        // Two statistic reports are sent before navigation for every way into the impression list.
        HiidoStatisticCore.getInstance().reportStringValue("0501", "0003");
        HiidoStatisticCore.getInstance().reportStringValue("0503", "0006");
        NavigationUtils.toComment(getView().getContext(), targetUid, categoryId, impressList, currentImpress);
    }

    public void openUserComments() {
        NavigationUtils.toPersonPage(getView().getContext(), targetUid);
    }

    public boolean isAudioRecording() {
        // Despite its name, this reports whether the shared player is currently playing.
        return MediaRecorderManager.getInstance().isPlaying();
    }

    public boolean isNewSkill() {
        // True only when page info is loaded and isNewer is 1.
        return skillPageInfo != null && skillPageInfo.isNewer == 1;
    }

    public boolean isOfficialPriceOnly() {
        // False until currentSkill is known. After that it is true only when officalPriceOnly is
        // 1.
        return currentSkill != null ? (currentSkill.officalPriceOnly == 1) : false;
    }

    /**
     * Starting playback is asynchronous. The prepared, completion and error callbacks below finish
     * the job, and audioTimeoutRunnable covers the case where none of them arrives in time.
     */
    public void playAudio() {
        // A second tap while the clip is playing is ignored, so the player is not restarted.
        if (MediaRecorderManager.getInstance().isPlaying()) {
            return;
        }
        if (currentSkill == null || currentSkill.audio == null) {
            MLog.debug(LOG_TAG, "startAudio  mCategor.audio == null or mCategory == null");
            return;
        }

        HiidoStatisticCore.getInstance().reportStringValue("0503", "0004");
        // Any earlier timeout is removed before a new one is posted, so only one 3000 ms timeout
        // is pending. onPreparedListener cancels it once the clip is ready.
        getView().getUiHandler().removeCallbacks(audioTimeoutRunnable);
        getView().getUiHandler().postDelayed(audioTimeoutRunnable, 3000);
        MediaRecorderManager.getInstance().initRemotePlayer(currentSkill.audio);
    }

    public void stopAudio() {
        // Releases the shared player and hides the tip view. It does not restore the length label;
        // onLogoClick does that itself.
        MediaRecorderManager.getInstance().releasePlayer();
        getView().hideTipView();
    }

    @CoreEvent(IProfileClient.class)
    public void onSkillPageInfoRes(SkillPageInfo data) {
        // showLoadFailed runs before any checks, so it is called on every delivery, including ones
        // later dropped for another uid.
        getView().showLoadFailed();
        if (data == null) {
            getView().showEmptyView();
            return;
        }

        // Page info for another user is ignored silently, with no empty view, so events meant for
        // another page do not clear this one.
        if (data.uid != targetUid) {
            return;
        }
        if (data.categorys == null || data.categorys.size() == 0) {
            getView().showEmptyView();
            return;
        }

        // skillPageInfo is stored before the category search, so ordering and messaging can use it
        // even if no category matches and the empty view is shown.
        skillPageInfo = data;

        for (SkillInfo category : data.categorys) {
            // The first category whose id equals categoryId is chosen. Later duplicates with the
            // same id are never used.
            if (category.categoryId == categoryId) {
                currentSkill = category;
                break;
            }
        }

        if (currentSkill == null) {
            getView().showEmptyView();
            return;
        }

        getView().showBackground(currentSkill.categoryName);
        getView().showUserInfo(data.uid, data.attrAvatar, data.attrNick);
        getView().showPriceText(currentSkill.introduction, currentSkill.audio, currentSkill.video);
        getView().showSkillName(currentSkill.categoryName);
        getView().showSkillDetail(currentSkill.price, currentSkill.discountPrice, currentSkill.unit, currentSkill.availableMaxPrice);
        getView().showLevel(data.online);

        List<LogoBean> beans = new ArrayList<>();
        if (!FP.isEmptyString(currentSkill.logo)) {
            // The logo field holds comma-separated image URLs. For example, "a.jpg,b.jpg" produces
            // two image beans in that order.
            String[] logos = currentSkill.logo.split(",");
            if (logos != null) {
                for (int i = 0; i < logos.length; i++) {
                    LogoBean bean = new LogoBean();
                    bean.logo = logos[i];
                    bean.isVideo = false;
                    beans.add(bean);
                }
            }
        }

        getView().showDescription("" + currentSkill.orderCount);
        // With audio the tip shows its length in seconds followed by two quotes, so 15 becomes
        // "15''". Without audio, hideComments runs instead.
        if (!FP.isEmptyString(currentSkill.audio)) {
            getView().showTip("" + currentSkill.audioLength + "''");
        } else {
            getView().hideComments();
        }
        // A video does not add a new entry. It turns the first logo bean into the video entry, so
        // with no logos the video is missing from the logo row.
        if (!FP.isEmptyString(currentSkill.video)) {
            if (beans.size() > 0) {
                beans.get(0).videoUrl = currentSkill.video;
                beans.get(0).isVideo = true;
            }

            // The pending video is opened here once, after currentSkill.video is known, and the
            // marker is set to -1 so it is not reopened.
            if (pendingVideoPosition != -1) {
                getView().showTitleAndUrl(currentSkill.video, currentSkill.logo);
                pendingVideoPosition = -1;
            }
        }
        getView().showLogos(beans);

        // An age of -1 is shown as an empty string. Any other value, 0 included, is shown as its
        // number.
        if (data.getAge() == -1) {
            getView().showGameTitle(data.sex, "");
        } else {
            getView().showGameTitle(data.sex, data.getAge() + "");
        }

        getView().showOrderInfo(currentSkill.categoryId, currentSkill.grandTagPic, currentSkill.kd);
    }

    @CoreEvent(RewardClient.class)
    public void notifyRewardList(RewardListBean rewardListBean) {
        rewardRetryCount = 0;
        if (rewardListBean != null && rewardListBean.rewards != null && rewardListBean.rewards.size() > 0) {
            // The headline uses the backer count when it is positive. For example, 7 gives
            // "7人打赏了TA". A list with items but a count of 0 still shows the no-reward text.
            if (rewardListBean.rewardMembers > 0) {
                getView().updateFollowState(true, rewardListBean.rewardMembers + "人打赏了TA");
            } else {
                getView().updateFollowState(false, "TA暂时还没有收到打赏哦");
            }
            int size = rewardListBean.rewards.size();
            // One reward fills the avatar slot. Two fill avatar with the first and showNickname
            // with the second's avatar. Three or more fill cover, nickname and avatar with the
            // first three.
            if (size == 1) {
                getView().showAvatar(rewardListBean.rewards.get(0).avatar);
            } else if (size == 2) {
                getView().showNickname(rewardListBean.rewards.get(1).avatar);
                getView().showAvatar(rewardListBean.rewards.get(0).avatar);
            } else {
                // Indexes past 2 match no branch, so rewards beyond the third are ignored.
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        getView().showCover(rewardListBean.rewards.get(0).avatar);
                    } else if (i == 1) {
                        getView().showNickname(rewardListBean.rewards.get(1).avatar);
                    } else if (i == 2) {
                        getView().showAvatar(rewardListBean.rewards.get(2).avatar);
                    }
                }
            }
        } else {
            getView().updateFollowState(false, "TA暂时还没有收到打赏哦");
        }
    }

    @CoreEvent(RewardClient.class)
    public void rewardGetInfoTimeOut() {
        // The check runs before the increment, so counts 0 to 5 pass. This allows six
        // clearPresents calls between reward lists, after which timeouts are ignored until
        // notifyRewardList resets the count.
        if (rewardRetryCount <= 5) {
            CoreFactory.getCore(IRewardCore.class).clearPresents();
            rewardRetryCount++;
        }
    }

    @CoreEvent(IMediaRecordClient.class)
    public void onCompletionListener() {
        // After a clip finishes, the label returns from the running position to the full clip
        // length.
        getView().showTip("" + currentSkill.audioLength + "''");
        getView().hideTipView();
    }

    @CoreEvent(IMediaRecordClient.class)
    public void onErrorListener() {
        // A playback error restores the length label, tells the user playback failed and hides the
        // tip view.
        getView().showTip("" + currentSkill.audioLength + "''");
        CommonToast.showText("播放失败");
        getView().hideTipView();
    }

    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onPreparedListener() {
        // Preparation finished, so the 3-second failure timeout is cancelled before playback is
        // seeked to the start.
        getView().getUiHandler().removeCallbacks(audioTimeoutRunnable);
        MediaRecorderManager.getInstance().seekPlayer(0);
    }

    /**
     * Shows the elapsed seconds and reposts itself every 1000 ms while the player is still
     * playing. It stops by itself once playback ends or the view is gone.
     */
    private Runnable audioProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                // Integer division drops the milliseconds. For example, a position of 4500 ms
                // shows "4''".
                String showAudio = "" + (MediaRecorderManager.getInstance().getCurrentPosition() / 1000) + "''";
                getView().showTip(showAudio);
                if (MediaRecorderManager.getInstance().isPlaying()) {
                    getView().getUiHandler().postDelayed(this, 1000);
                }
            }

        }
    };

    // 播放后 3 秒内未准备好则视为获取音频失败
    private Runnable audioTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The player is reset before the UI is restored, so a late prepare on the abandoned
            // clip cannot start playback.
            MediaRecorderManager.getInstance().resetPlayer();
            getView().showTip("" + currentSkill.audioLength + "''");
            getView().hideTipView();
            CommonToast.showText("获取音频失败");
        }
    };

    /**
     * The view's context must be a BaseActivity, because both the activity and its fragment
     * manager come from that cast.
     */
    public void onRewardClick() {
        HiidoStatisticCore.getInstance().reportStringValue("0503", "0005");
        CoreApiManager.getInstance()
                .getApi(RewardApi.class)
                .showReward((BaseActivity) getView().getContext(), ((BaseActivity) getView().getContext()).getSupportFragmentManager(), targetUid, categoryId);
    }

    public void shareSkill() {
        // Nothing is shared before currentSkill is known. skillPageInfo, set in the same callback,
        // is used from here on.
        if (currentSkill != null) {
            ShareModel shareModel = new ShareModel();
            // A non-empty shareHead is used as a template, and every "${ability}" in it is
            // replaced with the category name.
            if (!skillPageInfo.shareHead.equals("")) {
                shareModel.setTitle(skillPageInfo.shareHead.replace("${ability}", currentSkill.categoryName));
            } else {
                // The fallback title fills in nick, category and a pronoun: 他 when sex equals "男",
                // otherwise 她.
                shareModel.setTitle(String.format("%s的%s的技能卡！快上陪玩咖找%s玩！",
                        skillPageInfo.attrNick,
                        currentSkill.categoryName,
                        skillPageInfo.sex.equals("男") ? "他" : "她"));
            }
            if (!skillPageInfo.shareSubHead.equals("")) {
                shareModel.setText(skillPageInfo.shareSubHead);
            } else {
                shareModel.setText("妹纸在线陪玩，大神带你开黑");
            }
            shareModel.setImageUrl(skillPageInfo.attrAvatar);
            // The share link carries version, uid and category as a query string. For example,
            // shareUrl + "?version=" + appVersion + "&uid=42&categoryId=7".
            StringBuffer url = new StringBuffer();
            url.append(skillPageInfo.shareUrl);
            url.append("?version=").append(appVersion);
            url.append("&uid=").append(targetUid);
            url.append("&categoryId=").append(currentSkill.categoryId);


            shareModel.setUrl(url.toString());
            MLog.info(this, "shareModel " + shareModel.toString());
            HiidoStatisticCore.getInstance().reportStringValue("0503", "0001");

            // Here the view itself is cast to BaseActivity, whereas onRewardClick casts the view's
            // context.
            ShareController.getInstance().share(((BaseActivity) getView()).getSupportFragmentManager(), shareModel);
        }
    }

    /**
     * A loading view is shown, the given view is captured as a snapshot URL, and the report is
     * sent with the reason through ReportManager.
     */
    public void reportUser(String reason, View view) {
        ((BaseActivity) getView()).showLoadingView("举报中");
        String snapShotUrl = PhotoUtils.captureView(view);
        ReportManager.getInstance().reportUser(targetUid, reason, snapShotUrl);
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    /**
     * The block request and the unfollow are both started right away. The unfollow does not wait
     * for the block result, which arrives later at notifyHandleBlackResult.
     */
    public void updateBlackState(int targetStatus) {
        BlackCoreImpl.getInstance().handleBlack(targetUid, targetStatus);
        if (isFollowing) {
            unfollowUser();
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyBlackStatus(BaseEntity baseEntity) {
        if (baseEntity != null) {
            MLog.info(this, "baseEntity.result = " + baseEntity.result);
            setBlackStatus(baseEntity.result);
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackResult(BaseEntity baseEntity) {
        if (baseEntity != null) {
            MLog.info(this, "notifyHandleBlackResult = " + baseEntity.result);
            if (baseEntity.result == 0) {
                // The toast is chosen from the status before it is flipped. The flip to the
                // reversed status happens only after a result of 0.
                if (BlackConstants.isBlockedStatus(getBlackStatus())) {
                    CommonToast.showText("拉黑成功");
                } else {
                    CommonToast.showText("取消拉黑成功");
                }
                setBlackStatus(BlackConstants.reverseStatus(getBlackStatus()));
            } else {
                // A failed change keeps blackStatus unchanged and shows the server message later.
                CommonToast.showTextLater("" + baseEntity.msg);
            }
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackError() {
        CommonToast.showText("操作失败");
    }

    public void onCareClick() {
        // Statuses 0 and 2 refuse following with a toast. Every other value lets the click toggle
        // between follow and unfollow based on isFollowing.
        if (getBlackStatus() == 0 || getBlackStatus() == 2) {
            CommonToast.showText("请先取消该用户的拉黑，关注失败");
            return;
        }
        if (!isFollowing) {
            followUser();
        } else {
            unfollowUser();
        }
    }

    /**
     * Sends a follow request. Result 0 marks the user as followed, sends a care tip message and
     * records the care timestamp. Result 126008 shows the blocked-user toast, and other results
     * change nothing.
     */
    public void followUser() {
        SmartFlyper.getInstance().createProxy(ICareService.class)
                .followUser(AuthCore.getInstance().getUid(), targetUid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleCareResult((CareResultEntity) o);
                    }

                    public void handleCareResult(@io.reactivex.annotations.Nullable CareResultEntity result) {
                        if (result != null) {
                            MLog.debug(this, "result =" + result.result);
                            if (result.result == 0) {
                                getView().setLikeEnabled(true);
                                isFollowing = true;

                                SingleToastUtil.showToastDefault("关注成功");

                                // The care tip is built and saved to the one-to-one store only
                                // when the current pei info exists. Without it, following still
                                // succeeds but no tip message is sent.
                                if (ProfileCoreImpl.getInstance().getCurrentPeiInfo() != null) {
                                    Im1v1MsgInfo im1v1MsgInfo = ImTipsCoreImpl.getInstance().sendCareMessage(targetUid,
                                            ProfileCoreImpl.getInstance().getCurrentPeiInfo().attrNick,
                                            false);
                                    Im1v1CoreImpl.getInstance().saveMessage(targetUid, im1v1MsgInfo);
                                }
                                // CareManager receives the follow flag and the server timestamp
                                // from the reply.
                                CareManager.getInstance().setCare(true, result.timestamp);
                            } else if (result.result == 126008) {
                                SingleToastUtil.showToastDefault("您已被拉黑，关注失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Only a timeout shows the follow-failed toast. Other errors are left to
                        // the base observer without a message.
                        if (e instanceof EntTimeoutError) {
                            SingleToastUtil.showToastDefault("关注失败");
                        }
                    }
                });
    }

    public void unfollowUser() {
        SmartFlyper.getInstance().createProxy(ICareService.class)
                .unfollowUser(AuthCore.getInstance().getUid(), targetUid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleUnfollowResult((BaseEntity) o);
                    }

                    // Only result 0 clears the follow state and button. Any other reply leaves
                    // isFollowing as it was.
                    public void handleUnfollowResult(@io.reactivex.annotations.Nullable BaseEntity result) {
                        if (result != null && result.result == 0) {
                            getView().setLikeEnabled(false);
                            isFollowing = false;
                            SingleToastUtil.showToastDefault("已取消关注");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (e instanceof EntTimeoutError) {
                            SingleToastUtil.showToastDefault("取消关注失败");
                        }
                    }
                });
    }

    /**
     * Reports one comment on the target's page with the given reason and a null last argument. The
     * server's msg is shown as a hint.
     */
    public void reportComment(long commentId, String reportReason) {
        SmartFlyper.getInstance().createProxy(IAppraiseApi.class)
                .reportComment(commentId, targetUid, reportReason, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(Object o) {
                        handleReportResult((BaseEntity) o);
                    }

                    public void handleReportResult(BaseEntity result) {
                        if (result != null) {
                            try {
                                getView().showHint(result.msg);
                            } catch (Exception e) {
                                MLog.warn(LOG_TAG, "reportComment Exception");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * Handle for the pending IM tips timer. It is captured in onSubscribe and used by
     * cancelImTipsTimer.
     */
    private Disposable imTipsTimerDisposable;

    /**
     * Schedules a single tip message 10 seconds after the call, unless one was already sent. The
     * timer is not lifecycle-bound; only cancelImTipsTimer stops it before it fires.
     */
    public void startImTipsTimer() {
        if (!hasSentImTips) {
            Observable.timer(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            imTipsTimerDisposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            onImTipsTimerFired(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelImTipsTimer();
                        }

                        @Override
                        public void onComplete() {
                            // Observable.timer completes right after its single emission, so the
                            // disposable is released here.
                            cancelImTipsTimer();
                        }

                        public void onImTipsTimerFired(Long value) {
                            // The flag is set before sending, so later startImTipsTimer calls do
                            // nothing.
                            hasSentImTips = true;

                            ImTipsCoreImpl.getInstance().sendLiaoKeMessage(targetUid);
                        }
                    });
        }
    }

    /**
     * Safe to call before the timer starts or after it has finished: a null or already disposed
     * handle is skipped.
     */
    public void cancelImTipsTimer() {
        if (imTipsTimerDisposable != null && !imTipsTimerDisposable.isDisposed()) {
            imTipsTimerDisposable.dispose();
        }
    }

    /**
     * Stored for the next placeOrder. There is no validation, so any int is passed through.
     */
    public void setOrderExtraA(int orderExtraA) {
        this.orderExtraA = orderExtraA;
    }

    public void setOrderExtraB(int orderExtraB) {
        this.orderExtraB = orderExtraB;
    }
}
