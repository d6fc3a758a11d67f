/*
 * Drives a moment feed screen: it requests pages of moments from the backend, reassigns each
 * item's type from its media content, caches the first page in shared preferences and hands
 * results to the attached IMomentList view. It also plays a moment's remote audio through the
 * shared MediaRecorderManager. A delayed runnable on the view's Handler acts as a three-second
 * timeout, and the player's prepared callback cancels it. Follow, unfollow and favor requests go
 * through SmartFlyper service proxies that are bound to the presenter lifecycle and observed on
 * the main thread. On success they broadcast IMomentUIClient events tagged with listType.
 */
package com.yy.peiwan.moment.present;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.audio.IMediaRecordClient;
import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.SingleToastUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.care.CareManager;
import com.yy.core.care.ICareService;
import com.yy.core.care.bean.CareResultEntity;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.moment.IMomentUIClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.error.EntTimeoutError;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.moment.IMomentList;
import com.yy.peiwan.moment.IMomentService;
import com.yy.peiwan.moment.bean.BannerRsp;
import com.yy.peiwan.moment.bean.MomentItem;
import com.yy.peiwan.moment.bean.MomentListReq;
import com.yy.peiwan.moment.bean.MomentListRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.List;

public class MomentListPresenter extends BasePresenter<IMomentList> {

    public static final String TAG = "MomentListPresenter";

    /**
     * Starts at -1 and is returned by getCurrentPosition.
     */
    public int currentPosition = -1;

    /**
     * Selects the cache key in getCacheKey, where type 1 adds the uid. It is also sent with every
     * follow, unfollow and favor notification so listeners can tell which list sent it.
     */
    public int listType;

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Reached through the IMediaRecordClient event when playback finishes. It shows the current
     * moment's audio length with two quote marks (15 becomes 15'') and calls showError on the
     * view.
     */
    @CoreEvent(IMediaRecordClient.class)
    public void onCompletionListener() {
        if (getView() != null && getView().getCurrentMoment() != null) {
            MomentItem item = getView().getCurrentMoment();
            getView().showToast(item.audioLength + "''");
            getView().showError();
        }
    }

    /**
     * Same reset as onCompletionListener, plus a fixed failure toast.
     */
    @CoreEvent(IMediaRecordClient.class)
    public void onErrorListener() {
        if (getView() != null && getView().getCurrentMoment() != null) {
            getView().showToast(getView().getCurrentMoment().audioLength + "''");
            CommonToast.showText("\u64ad\u653e\u5931\u8d25");
            getView().showError();
        }
    }

    /**
     * Runs on the UI thread because it touches the view's Handler. Once the player is prepared,
     * removing audioRunnable cancels the three-second timeout posted by playAudio, and the player
     * then seeks to the start.
     */
    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onPreparedListener() {
        if (getView() != null && audioRunnable != null) {
            getView().getHandler().removeCallbacks(audioRunnable);
            MediaRecorderManager.getInstance().seekPlayer(0);
        }
    }

    /**
     * Timeout task posted by playAudio. If it runs before onPreparedListener removes it, the
     * player is reset and the view shows this moment's length and a failure toast. Holding the
     * item keeps the length of the moment that was started, not whatever moment the view shows
     * later.
     */
    public class MyRunnable implements Runnable {
        MomentItem moment;

        public MyRunnable(MomentItem moment) {
            this.moment = moment;
        }

        @Override
        public void run() {
            if (getView() != null) {
                MediaRecorderManager.getInstance().resetPlayer();
                getView().showToast(moment.audioLength + "''");
                getView().showError();
                CommonToast.showText("\u83b7\u53d6\u97f3\u9891\u5931\u8d25");
            }
        }
    }

    /**
     * Latest pending timeout, kept so the next playAudio call and onPreparedListener can remove it
     * from the Handler.
     */
    Runnable audioRunnable;

    /**
     * Ignored while something is already playing, so a second tap cannot start another stream.
     * Otherwise it replaces any earlier timeout, reports the statistic and posts the new timeout
     * before loading the remote audio, so the prepared callback finds the runnable it must cancel.
     */
    public void playAudio(MomentItem item) {
        if (!MediaRecorderManager.getInstance().isPlaying()) {
            if (item == null || item.audio == null) {
                MLog.info(TAG, "startAudio  item.audio == null or item == null");
                return;
            }
            if (getView() == null) {
                MLog.info(TAG, "startAudio getview == null return");
                return;
            }
            // Removing the previous runnable first keeps an old timeout from firing against the
            // new playback.
            getView().getHandler().removeCallbacks(audioRunnable);
            audioRunnable = new MyRunnable(item);
            HiidoStatisticCore.getInstance().reportStringValue("0503", "0004");
            // 超时未准备好播放则提示获取音频失败
            getView().getHandler().postDelayed(audioRunnable, 3 * 1000);
            MediaRecorderManager.getInstance().initRemotePlayer(item.audio);
        }
    }

    /**
     * Releases the shared player even when no view is attached, and only then resets the view.
     */
    @CoreEvent(IMomentUIClient.class)
    public void onAudioStop() {
        MediaRecorderManager.getInstance().releasePlayer();
        if (getView() != null) {
            getView().showError();
        }
    }


    /**
     * Follows uid on behalf of the logged-in user. Only a timeout error gets a toast here; other
     * errors get only the default SmartObserverResult.onError handling.
     */
    public void followUser(final long uid) {
        SmartFlyper.getInstance().createProxy(ICareService.class)
                .followUser(AuthCore.getInstance().getUid(), uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleCareResult((CareResultEntity) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof EntTimeoutError) {
                            CommonToast.showTextLater("\u5173\u6ce8\u5931\u8d25");
                        }
                    }

                    // Result 0 is success. A care message is sent and saved into the 1v1 chat with
                    // uid only when the current profile info exists. The local care state then
                    // takes the server timestamp, and listeners get change code 0 with listType.
                    // Result 126008 shows its own toast, and any other code is only logged.
                    public void handleCareResult(@Nullable CareResultEntity result) {
                        if (result != null) {
                            MLog.info(this, "result =" + result.result);
                            if (result.result == 0) {
                                SingleToastUtil.showToastDefault("\u5173\u6ce8\u6210\u529f");
                                if (ProfileCoreImpl.getInstance().getCurrentPeiInfo() != null) {
                                    Im1v1MsgInfo messageInfo = ImTipsCoreImpl.getInstance().sendCareMessage(uid, ProfileCoreImpl.getInstance().getCurrentPeiInfo().attrNick, false);
                                    Im1v1CoreImpl.getInstance().saveMessage(uid, messageInfo);
                                }
                                CareManager.getInstance().setCare(true, result.timestamp);
                                NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyCaredChange(uid, 0, listType);
                            } else if (result.result == 126008) {
                                CommonToast.showTextLater("\u60a8\u5df2\u88ab\u62c9\u9ed1\uff0c\u5173\u6ce8\u5931\u8d25");
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors followUser without a chat message or care-state update; success sends change code 1
     * with listType.
     */
    public void unfollowUser(final long uid) {
        SmartFlyper.getInstance().createProxy(ICareService.class)
                .unfollowUser(AuthCore.getInstance().getUid(), uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleUnfollowResult((BaseEntity) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof EntTimeoutError) {
                            CommonToast.showTextLater("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                        }
                    }

                    public void handleUnfollowResult(@Nullable BaseEntity result) {
                        if (result != null && result.result == 0) {
                            CommonToast.showTextLater("\u5df2\u53d6\u6d88\u5173\u6ce8");
                            NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyCaredChange(uid, 1, listType);
                        }
                    }
                });
    }


    /**
     * Overwrites each item's type in place and returns the same list. Because resolveType reads
     * the old type, an item sent as 100 keeps it only when it has no media.
     */
    public List<MomentItem> assignTypes(List<MomentItem> momentList) {
        //根据内容重新判断每条动态的类型
        for (MomentItem item : momentList) {
            item.type = resolveType(item);
        }
        return momentList;
    }

    /**
     * Precedence is video (4), then audio (3), then pictures (1 for one, 2 for more), then text
     * only, which becomes 0 unless the incoming type was 100. For example, an item with a video
     * and three pictures resolves to 4, and one with an empty picture list and type 100 stays 100.
     */
    public int resolveType(MomentItem item) {
        int type = 1;
        if (!TextUtils.isEmpty(item.video)) {
            type = 4;
        } else if (!TextUtils.isEmpty(item.audio)) {
            type = 3;
        } else if (item.picList != null && item.picList.size() > 0) {
            if (item.picList.size() == 1) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            if (item.type == 100) {
                type = 100;
            } else {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Requests one page. Only type 1 sends the given uid; every other type sends the logged-in
     * user's uid instead. An offset above 0 also reports an anonymous statistic.
     */
    public void loadMomentList(final Long uid, final int offset, final int pageSize, final int type) {
        if (offset > 0) {
            HiidoStatisticCore.getInstance().reportAnonymousStringValue("2201", "0006");
        }
        MomentListReq momentListReq = new MomentListReq();
        if (type != 1) {
            momentListReq.uid = AuthCore.getInstance().getUid();
        } else {
            momentListReq.uid = uid;
        }
        momentListReq.offset = offset;
        momentListReq.pageSize = pageSize;
        momentListReq.type = type;

        // The whole request goes to the service as one JSON string.
        String params = JsonParser.toJson(momentListReq);
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .getMomentList(params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleMomentList((MomentListRsp) object);
                    }

                    // On failure the view gets the same three calls as on a response, so its
                    // loading and load-more state is reset even though no list arrives.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MLog.error(TAG, "getMomentList" + e.getMessage());
                        if (getView() != null) {
                            getView().showEmpty();
                            getView().showLoading();
                            getView().hideLoadMore();
                        }
                    }

                    // A null response or a detached view is only logged. A successful non-empty
                    // page is retyped and offered to the cache before display, while an empty or
                    // failed response is still passed to showMomentList unchanged.
                    public void handleMomentList(@Nullable MomentListRsp rsp) {
                        MLog.info(TAG, "getMomentList = " + (rsp == null ? "null" : rsp));
                        if (rsp != null && getView() != null) {

                            getView().showEmpty();
                            getView().showLoading();
                            getView().hideLoadMore();
                            if (rsp.isSuccess() && rsp.data != null && rsp.data.size() > 0) {
                                rsp.data = assignTypes(rsp.data);
                                // The view's current position is passed as the offset, so the page
                                // is cached only while that position is 0.
                                cacheMoments(rsp.data, getView().getCurrentPosition(), uid);
                                getView().showMomentList(rsp);
                            } else {
                                getView().showMomentList(rsp);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the list as JSON under getCacheKey(uid) only when it is non-empty and offset is 0.
     * Serialization or storage failures are logged and swallowed, so a cache problem does not stop
     * the list from being shown.
     */
    public void cacheMoments(List<MomentItem> dataList, int offset, long uid) {
        if (dataList != null && dataList.size() > 0 && offset == 0) {
            try {
                CommonPref.getInstance().putString(getCacheKey(uid), JsonParser.toJson(dataList));
            } catch (Exception e) {
                MLog.info(TAG, "cacheData error =" + e.getMessage());
            }
        }
    }

    /**
     * Keys are per list type and, for type 1 only, per user. listType 2 gives
     * extra_moment_list_sp_2, while listType 1 with uid 42 gives extra_moment_list_sp_1_42.
     */
    public String getCacheKey(long uid) {
        String key = "extra_moment_list_sp_" + listType;
        if (listType == 1) {
            key = key + "_" + uid;
        }
        return key;
    }


    /**
     * Passes params through unchanged. There is no onError override, so a failure gets only the
     * default SmartObserverResult handling and no banner is shown.
     */
    public void loadBanner(String params) {
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .getBanner(params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleBanner((BannerRsp) object);
                    }

                    public void handleBanner(@Nullable BannerRsp rsp) {
                        if (rsp != null) {
                            if (getView() != null) {
                                getView().showBanner(rsp);
                            }
                        }
                    }
                });
    }

    /**
     * favorType 1 adds a favor, and any other value removes one. On success the row under root is
     * updated in place rather than reloaded: the count shown is praiseAmount plus one, or minus
     * one clamped at 0, so praiseAmount 0 on removal still shows 0. item.praiseAmount itself is
     * left unchanged.
     */
    public void toggleFavor(final MomentItem item, final int favorType, final View root) {
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .reportMoment(item.uid, item.id, favorType)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleFavorResult((BaseEntity) object);
                    }

                    public void handleFavorResult(@Nullable BaseEntity rsp) {
                        if (rsp != null) {
                            if (rsp.result == 0) {
                                // 发送通知
                                // 更新点赞数量
                                int type = favorType == 1 ? 0 : 1;
                                ImageView favorIcon = (ImageView) root.findViewById(R.id.main_favor_iv);
                                TextView favorAmount = (TextView) root.findViewById(R.id.main_favor_tv);
                                // If root lacks either view, the display update is skipped but the
                                // notification is still sent.
                                if (favorIcon != null && favorAmount != null) {
                                    int amount = item.praiseAmount;
                                    if (favorType == 1) {
                                        favorIcon.setImageResource(R.drawable.main_dynamic_ic_like_sel);
                                        favorAmount.setText(String.valueOf(amount + 1));
                                    } else {
                                        int result = (amount - 1) >= 0 ? amount - 1 : 0;
                                        favorIcon.setImageResource(R.drawable.main_dynamic_ic_like);
                                        favorAmount.setText(String.valueOf(result));
                                    }
                                }
                                NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyFavorChange(item.id, type, listType);
                            } else {
                                // 显示错误提示
                                if (!TextUtils.isEmpty(rsp.msg)) {
                                    // The server's message is preferred, with a fixed fallback
                                    // text when it is empty.
                                    CommonToast.showText(rsp.msg);
                                } else {
                                    CommonToast.showText("\u64cd\u4f5c\u5931\u8d25");
                                }
                            }
                        }
                    }
                });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Any non-null response is forwarded with momentId to IMomentUIClient.deleteMoment listeners,
     * which handle the result. The position argument is not used here.
     */
    public void removeMoment(long uid, final long momentId, final int position) {
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .getMomentDetail(uid, momentId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleDeleteResult((BaseEntity) object);
                    }

                    public void handleDeleteResult(@Nullable BaseEntity result) {
                        if (result != null) {
                            NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class)
                                    .deleteMoment(result, momentId);
                        }
                    }
                });
    }


}
