/*
 * Loads the discover page's data from IDiscoverService through a SmartFlyper proxy and passes the
 * results to the attached IDiscoverView. Both requests send the app's local version name, are
 * composed with bindToLifecycle from BasePresenter, and deliver on the Android main thread before
 * the view is touched. refreshChatRoomList sends the ids of the given channels and shows the
 * returned channel map only on a successful response. loadDiscoverBanner shows banner and activity
 * data on success, and clears both on a failed, null or error result. detachView removes a
 * SmartFlyper mapping after the base detach.
 */
package com.yy.peiwan.discover;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.discover.IDiscoverService;
import com.yy.core.discover.bean.ChatRoomRefreshBeanRes;
import com.yy.core.discover.bean.DiscoverBannerBeanRes;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.List;

import org.json.JSONArray;

/**
 * 发现页
 */
public class DiscoverPresenter extends BasePresenter<IDiscoverView> {

    /**
     * Tag for the debug logs written inside the anonymous observers; the info log in
     * refreshChatRoomList passes the presenter itself instead.
     */
    private static final String TAG = DiscoverPresenter.class.getSimpleName();

    /**
     * A null or empty list returns before any request is made. Only each bean's channelId is sent,
     * in list order, so channels with ids a and b become the two-element JSON array [a, b].
     */
    public void refreshChatRoomList(List<DiscoverChannelBean> discoverChannelBeans) {
        int size = discoverChannelBeans == null ? 0 : discoverChannelBeans.size();
        if (size <= 0) return;


        JSONArray array = new JSONArray();
        for (DiscoverChannelBean discoverChannelBean : discoverChannelBeans) {
            array.put(discoverChannelBean.channelId);
        }
        MLog.info(this, "refreshChatRoomList channelIds : " + array.toString());
        // The version name read from the local package info goes with the query.
        String versionNum = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        // observeOn(mainThread) comes after the lifecycle transformer, so onNext and onError run
        // on the UI thread, where the view methods may be called.
        SmartFlyper.getInstance().createProxy(IDiscoverService.class).queryChatRoomRefresh(array, versionNum)
                .compose(this.<ChatRoomRefreshBeanRes>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult<ChatRoomRefreshBeanRes>() {

                    @Override
                    public void onNext(@Nullable ChatRoomRefreshBeanRes chatRoomRefreshBeanRes) {
                        handleChatRoomRefresh(chatRoomRefreshBeanRes);
                    }

                    /**
                     * 更新渠道聊天室信息
                     */
                    public void handleChatRoomRefresh(@Nullable ChatRoomRefreshBeanRes chatRoomRefreshBeanRes) {
                        // A null response is only skipped, so the view keeps the channels it
                        // already shows.
                        if (chatRoomRefreshBeanRes != null) {
                            MLog.debug(TAG, "refreshChatRoomList chatRoomRefreshBeanRes = " + chatRoomRefreshBeanRes.toString());
                            // A failed response also leaves the view unchanged. The getView()
                            // check skips the update when no view is attached as the reply
                            // arrives.
                            if (chatRoomRefreshBeanRes.isSuccess() && getView() != null) {
                                getView().showChannels(chatRoomRefreshBeanRes.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first. Here the error is only
                        // logged, and the channel view is left as it was.
                        super.onError(e);
                        MLog.debug(TAG, "refreshChatRoomList e = " + e);
                    }
                });
    }

    /**
     * Requests the banner and the activity entry for the current app version in a single call.
     */
    public void loadDiscoverBanner() {
        String versionNum = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        SmartFlyper.getInstance().createProxy(IDiscoverService.class).queryBanner(versionNum)
                .compose(this.<DiscoverBannerBeanRes>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult<DiscoverBannerBeanRes>() {

                    @Override
                    public void onNext(@Nullable DiscoverBannerBeanRes discoverBannerBeanRes) {
                        handleBannerResult(discoverBannerBeanRes);
                    }


                    // Every branch calls both showBanner and showActivity, so the view either gets
                    // both values from one response or has both cleared with null.
                    public void handleBannerResult(@Nullable DiscoverBannerBeanRes discoverBannerBeanRes) {
                        if (discoverBannerBeanRes != null) {
                            MLog.debug(TAG, "getDiscoverBannerInfo discoverBannerBeanRes = " + discoverBannerBeanRes.toString());
                            // On success, data feeds the banner and activityData feeds the
                            // activity entry.
                            if (discoverBannerBeanRes.isSuccess()) {
                                getView().showBanner(discoverBannerBeanRes.data);
                                getView().showActivity(discoverBannerBeanRes.activityData);
                            } else {
                                getView().showActivity(null);
                                getView().showBanner(null);
                            }
                        } else {
                            // Logs the null response before clearing both views.
                            MLog.debug(TAG, "getDiscoverBannerInfo discoverBannerBeanRes = " + discoverBannerBeanRes);
                            getView().showActivity(null);
                            getView().showBanner(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error clears the banner and the activity entry, the same as a
                        // failed response.
                        super.onError(e);
                        MLog.debug(TAG, "getDiscoverBannerInfo e = " + e);
                        getView().showBanner(null);
                        getView().showActivity(null);
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The base detach runs first. Then the SmartFlyper mapping for the two given ids is
        // removed.
        SmartFlyper.getInstance().removeMapping(101, 367);
    }

}
