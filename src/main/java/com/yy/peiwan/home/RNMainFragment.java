/*
 * Embeds a React Native plugin in a home tab and handles the native side of its callbacks.
 * onViewCreated starts plugin "131", module "index", inside the rn_container frame through
 * Small.startAction. It also registers a launcher listener that shows an error state view on
 * failure, and tapping that view asks the router to reload the same plugin. The @CoreEvent methods
 * take notifications from the RN side (IHomeNotify, IAudioNotify, IChannelNotify) and from core
 * clients (IMediaRecordClient, IProfileClient), turn JSON payloads into NewHomeConfig beans, and
 * navigate or report statistics. Audio and avatar requests keep state in fields (the latest
 * promise, and image views by user id) until their asynchronous results arrive.
 */
package com.yy.peiwan.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pewan.RnLoadingState;
import com.yy.android.small.Small;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.audio.IMediaRecordClient;
import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.ent.peiwan.function.IChannelNotify;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.media.channel.MediaCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.utils.CpuUtils;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.IPromiseInterface;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.adapter.ExpandTopViewAdapter;
import com.yy.peiwan.baseui.widget.dialog.SelectTypePopController;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.home.notify.IAudioNotify;
import com.yy.peiwan.home.notify.IHomeNotify;
import com.yy.peiwan.launcher.OnPluginLauncherListener;
import com.yy.peiwan.launcher.RnPluginLauncher;
import com.yy.peiwan.router.IRouterRnNotify;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.tab.ITabFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RNMainFragment extends BaseMainFragment implements ITabFragment {
    private static final String TAG = RNMainFragment.class.getSimpleName();
    private View rootView;
    private FrameLayout rnContainer;
    /**
     * Avatar targets keyed by user id, written by setUserId and read by onBatchPeiInfoRes; an id
     * the result contains but this map lacks gives a null view from get.
     */
    private Map<Long, ImageView> userImageViews = new HashMap<>();
    /**
     * Promise from the most recent playAudio call; a newer playAudio overwrites it, so the
     * completion or error callback settles only the latest request.
     */
    private IPromiseInterface promiseInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // framework; rootView is kept for later lookups of rn_container and frame_layout.
        rootView = inflater.inflate(R.layout.layout_rnmainfragment_test, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so rootView is already set when initRnPlugin looks up
        // rn_container.
        initRnPlugin(getActivity(), (ViewGroup) view);
    }

    /**
     * Sets the shared RnLoadingState to loading before starting the plugin; the flag is cleared in
     * onPluginFailed and onPluginClosed, while onPluginReady leaves it unchanged.
     */
    private void initRnPlugin(Activity activity, ViewGroup parent) {
        RnLoadingState.getInstance().setLoading(true);
        rnContainer = (FrameLayout) rootView.findViewById(R.id.rn_container);
        final Intent intent = new Intent();
        // The action and the pluginId and module extras choose what Small starts; the same "131"
        // id is used by registerListener and toReloadNativeTab, so the three must agree for
        // callbacks and reloads to reach this plugin.
        intent.setAction("RN_PLUGIN_COMPONENT");
        intent.putExtra("pluginId", "131");
        intent.putExtra("module", "index");
        Small.startAction(intent, getActivity(), rnContainer);
        MLog.info(TAG, "startAction=131 index");
        RnPluginLauncher.getInstance().registerListener("131", new OnPluginLauncherListener() {
            @Override
            public void onRegistered() {
            }

            @Override
            public void onPluginReady(String pluginId) {
            }

            @Override
            public void onPluginFailed(String pluginId) {
                MLog.info(TAG, "onAttatchFaild");
                // Shows the no-data drawable with the load-error text; a click on that state view
                // reaches onStateViewClick, which requests a reload.
                showCustomStateView(com.yy.core.R.drawable.p_msg_no_data, getString(R.string.str_tips_load_error));
                RnLoadingState.getInstance().setLoading(false);
            }

            @Override
            public void onPluginClosed(String pluginId) {
                MLog.info(TAG, "onCreate");
                RnLoadingState.getInstance().setLoading(false);
            }
        });
    }

    /**
     * Stores the promise first so that player callbacks arriving later through IMediaRecordClient
     * can settle it. A non-empty url only initialises the remote player; onPreparedListener then
     * seeks to 0, and completion or error resolves the promise. An empty url fails the promise at
     * once and shows a toast.
     */
    @CoreEvent(value = IAudioNotify.class, threadMode = ThreadMode.UI)
    public void playAudio(String url, int duration, int seriesId, IPromiseInterface promiseInterface) {
        this.promiseInterface = promiseInterface;
        MLog.info(TAG, "->playAudio url: " + url);
        if (!FP.empty(url)) {
            MediaRecorderManager.getInstance().initRemotePlayer(url);
        } else {
            if (promiseInterface != null) {
                promiseInterface.onFailure();
            }
            CommonToast.showTextLater("音频播放失败");
        }
    }

    /**
     * Releases the player without touching the stored promise or its own promiseInterface
     * argument, so a pending playAudio promise is settled only if a completion or error callback
     * still arrives.
     */
    @CoreEvent(value = IAudioNotify.class, threadMode = ThreadMode.UI)
    public void stopPlay(IPromiseInterface promiseInterface) {
        MLog.info(TAG, "->stopPlay ");
        stopAudio();
    }

    private void stopAudio() {
        MLog.info(TAG, "->stop ");
        MediaRecorderManager.getInstance().releasePlayer();
    }

    /**
     * Settles the stored promise as success, then releases the player; the field keeps its value
     * afterwards.
     */
    @CoreEvent(IMediaRecordClient.class)
    public void onCompletionListener() {
        MLog.info(TAG, "->onCompletionListener ");
        if (promiseInterface != null) {
            promiseInterface.onSuccess();
        }
        stopAudio();
    }

    /**
     * Failure counterpart of onCompletionListener: settles the stored promise as failed, then
     * releases the player.
     */
    @CoreEvent(IMediaRecordClient.class)
    public void onErrorListener() {
        MLog.info(TAG, "->onErrorListener ");
        if (promiseInterface != null) {
            promiseInterface.onFailure();
        }
        stopAudio();
    }

    /**
     * Seeking to position 0 on prepare is the step after initRemotePlayer in this playback flow.
     */
    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onPreparedListener() {
        MediaRecorderManager.getInstance().seekPlayer(0);
    }

    /**
     * Handles only positive ids: stores the view under the id, replacing any earlier view for it,
     * then requests person info; the avatar is drawn later when onBatchPeiInfoRes receives the
     * batch result.
     */
    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void setUserId(long userId, ImageView headImageView) {
        if (userId > 0) {
            if (userImageViews == null) {
                userImageViews = new HashMap<>();
            }else{
                userImageViews.put(userId,headImageView);
            }
            ProfileCoreImpl.getInstance().requestPersonInfo(userId);
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onBatchPeiInfoRes(BatchPeiwanInfo result) {
        // Skips a null result, null data or an empty map before iterating.
        if (result != null && result.data != null && result.data.size() > 0) {
            Map<Long, PeiwanInfo> map = result.data;
            for (Map.Entry<Long, PeiwanInfo> entry : map.entrySet()) {
                // A present PeiwanInfo supplies attrAvatar; a null value passes an empty url with
                // the same default_portrait_circle placeholder, both drawn as circles into the
                // view stored for that id.
                if (map.get(entry.getKey()) != null) {
                    ImageManager.getInstance().loadImageCircle(map.get(entry.getKey()).attrAvatar, userImageViews.get(entry.getKey()), ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                } else {
                    ImageManager.getInstance().loadImageCircle("", userImageViews.get(entry.getKey()), ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                }
            }
        }
    }

    /**
     * Picks openMic or closeMic by the flag; the promise argument is not settled here.
     */
    @CoreEvent(value = IChannelNotify.class, threadMode = ThreadMode.UI)
    public void setMicState(boolean isOpenMic, IPromiseInterface iPromiseInterface) {
        if (isOpenMic) {
            openMic();
        } else {
            closeMic();
        }
    }

    /**
     * Proceeds only with a live activity, auto-login enabled and a network (checkNetwork toasts
     * when offline). One device model is refused with a long toast; otherwise, when MediaCore is
     * not in a channel, local mute is set to true.
     */
    private void openMic() {
        if (!isActivityAlive()) {
            return;
        }
        if (AuthCore.getInstance().isAutoLoginEnabled() && checkNetwork()) {
            // This device model does not support opening the mic
            if (CpuUtils.isModelAvailable()) {
                // The model name is compared case-insensitively, so any casing of that model is
                // refused.
                if (CpuUtils.getModel().equalsIgnoreCase("HTC M8t")) {
                    Toast.makeText(AppContextHolder.getInstance().getAppContext(), "当前设备不支持开麦", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (!MediaCore.getInstance().isInChannel()) {
                MediaCore.getInstance().setLocalMute(true);
            }
        }
    }

    /**
     * Returns early unless the activity is alive, the network is available and MediaCore is in a
     * channel; only then is the speaker muted.
     */
    private void closeMic() {
        if (!isActivityAlive()) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }

        if (!MediaCore.getInstance().isInChannel()) {
            return;
        }

        MediaCore.getInstance().setSpeakerMute(true);
    }

    @Override
    @TargetApi(17)
    protected boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so the version check short-circuits before calling
        // it on older devices, where the test reduces to a non-null, non-finishing activity;
        // @TargetApi(17) covers that guarded call.
        return getActivity() != null && !getActivity().isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed());
    }

    /**
     * Returns the raw availability; the toast is a side effect shown only when the activity is
     * alive, the network is down and a context exists, and openMic and closeMic rely on it for
     * both the check and the message.
     */
    public boolean checkNetwork() {
        boolean isNetworkAvg = isNetworkAvailable();
        if (isActivityAlive() && !isNetworkAvg && getContext() != null) {
            Toast.makeText(getContext(), com.yy.core.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
        return isNetworkAvg;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Uses the hosting activity as the context for NetworkUtil.
        return NetworkUtil.isNetworkAvailable(getActivity());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onStateViewClick(View v, int state) {
        super.onStateViewClick(v, state);
        // Uses the same plugin id and module as initRnPlugin so the router reloads this tab's
        // bundle.
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toReloadNativeTab("131"
                , "index");
    }

    /*********************************RN监听回调*****************************************/
    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoTopicItem(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoTopicItem " + data);
        if (data != null) {
            // Converts the JSONObject to its string form and parses it into HomeTopicData;
            // navigation and the exposure report run only for a non-empty link, so a topic without
            // one is just logged.
            NewHomeConfig.HomeTopicData parsedListData = JsonUtils.fromJson(data.toString(), NewHomeConfig.HomeTopicData.class);
            if (!FP.empty(parsedListData.link)) {
                NavRestHandler.getInstance().navigate(getActivity(), Uri.parse(parsedListData.link));
                HomeTopic.reportTopicExpose(pos);
            }
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoTopicHeader(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoTopicHeader " + data);
        if (data != null) {
            // Same flow as gotoTopicItem but parsed as ParsedListDataWrapper; both report exposure
            // with pos.
            NewHomeConfig.ParsedListDataWrapper parsedListData = JsonUtils.fromJson(data.toString(), NewHomeConfig.ParsedListDataWrapper.class);
            if (!FP.empty(parsedListData.link)) {
                NavRestHandler.getInstance().navigate(getActivity(), Uri.parse(parsedListData.link));
                HomeTopic.reportTopicExpose(pos);
            }
        }
    }

    /**
     * Reports the category position first, then either opens a type-selection popup anchored on
     * frame_layout, whose choice navigates with the selected uid and name, or navigates straight
     * to the parsed category.
     */
    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoCategoryItem(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoCategoryItem " + data);
        NewHomeConfig.CategoryData categoryData = JsonUtils.fromJson(data.toString(), NewHomeConfig.CategoryData.class);
        if (categoryData != null) {
            // categoryId is narrowed from long to int for the report; for example -1L is reported
            // as -1.
            HomeTopic.reportTopicPosition((int) categoryData.categoryId, categoryData.category_item_pos);
            // A categoryId of exactly -1 selects the popup path; every other id navigates directly
            // with categoryId and categoryName.
            if (categoryData.categoryId == -1L) {
                new SelectTypePopController(getActivity(), new ExpandTopViewAdapter.OnTypeSelectListener() {
                    @Override
                    public void onTypeSelected(long uid, String cName) {
                        NavigationUtils.toCategoryAuto(getActivity(), uid, cName);
                    }
                }, new SelectTypePopController.onCloseListener() {
                    @Override
                    public void onClose() {
                    }
                }).show(rootView.findViewById(R.id.frame_layout));
            } else {
                NavigationUtils.toCategoryAuto(getActivity(), categoryData.categoryId, categoryData.categoryName);
            }
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoUserCardInfoItem(JSONObject data, final int pos) {
        // Opens the skill video page for the card's uid and categoryId with fixed trailing
        // arguments -1 and 2, the same call that gotoHotRecommendItem and
        // gotoCategoryRecommendItem make; pos is not used.
        MLog.debug(TAG, "->gotoUserCardInfoItem " + data);
        if (data != null) {
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            NavigationUtils.toSkillVideo(getActivity(), infoCardData.uid, infoCardData.categoryId, -1, 2);
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoRecommenDetail(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoRecommenDetail " + data);
        if (data != null) {
            NewHomeConfig.ChoicestData choicestData = JsonUtils.fromJson(data.toString(), NewHomeConfig.ChoicestData.class);
            // Reports the visit and saves it under pos before navigating to the item's link.
            HomeTopic.reportTopicVisit(2, choicestData.uid, pos);
            HomeTopic.saveTopicVisit(pos, choicestData.uid);
            if (choicestData != null) {
                NavRestHandler.getInstance().navigate(getActivity(), Uri.parse(choicestData.link));
            }
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoChannelRoom(JSONObject data) {
        MLog.debug(TAG, "->gotoRecommenDetail " + data);
        if (data != null) {
            // Parsed with JsonParser, unlike the JsonUtils used by the other handlers; when a bean
            // is produced, its channelId is reported as key1 under the current uid before entering
            // the room with its type, id and cid.
            DiscoverChannelBean roomItem = JsonParser.fromJson(data.toString(), DiscoverChannelBean.class);
            if (roomItem != null) {
                Property param = new Property();
                param.putString("key1", String.valueOf(roomItem.channelId));
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1501",
                        "0001", param);
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(getActivity(), roomItem.channelType, roomItem.channelId, roomItem.channelCid);
            }
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoChannelRoomList() {
        MLog.debug(TAG, "->gotoChannelRoomList ");
        // Navigation is skipped when the fragment has no activity.
        if (getActivity() != null) {
            NavigationUtils.toChatRoomList(getActivity());
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoHotRecommendMore() {
        MLog.debug(TAG, "->gotoHotRecommendMore ");
        // Opens the hot-recommend list; no payload is needed.
        NavigationUtils.toHotRecommend(getActivity());
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoHotRecommendItem(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoHotRecommendItem " + data);
        if (data != null) {
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            NavigationUtils.toSkillVideo(getActivity(), infoCardData.uid, infoCardData.categoryId, -1, 2);
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoCategoryRecommendMore(JSONObject data) {
        MLog.debug(TAG, "->gotoCategoryRecommendMore " + data);
        if (data != null) {
            // Navigates to the category page with the card's categoryId and categoryName.
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            NavigationUtils.toCategoryAuto(getActivity(), infoCardData.categoryId, infoCardData.categoryName);
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoCategoryRecommendItem(JSONObject data, final int pos) {
        MLog.debug(TAG, "->gotoCategoryRecommendItem " + data);
        if (data != null) {
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            NavigationUtils.toSkillVideo(getActivity(), infoCardData.uid, infoCardData.categoryId, -1, 2);
        }
    }

    /**
     * Branches on the tab: tab 0 reports reportEvent(0, "0001") and opens toSkillWithType with
     * arguments 5 and 0, while any other tab reports with 1 and passes tabPos through
     * toSkillVideoPosition. For example tabPos 2 gives reportEvent(1, "0001") and position
     * argument 2.
     */
    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoDiscountItem(JSONObject data, final int tabPos) {
        MLog.debug(TAG, "->gotoDiscountItem " + data);
        if (data != null) {
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            if (tabPos == 0) {
                DiscountAreaManager.reportEvent(0, "0001");
                NavigationUtils.toSkillWithType(getActivity(), infoCardData.uid, infoCardData.categoryId, 5, 0, null);
            } else {
                DiscountAreaManager.reportEvent(1, "0001");
                NavigationUtils.toSkillVideoPosition(getActivity(), infoCardData.uid, infoCardData.categoryId, -1, tabPos, 1);
            }
        }
    }

    /**
     * Tab 0 reports reportEvent(0, "0002") and opens toCategoryDiscount with 2; any other tab
     * reports with 1 and opens it with 1. For example tabPos 3 gives reportEvent(1, "0002") and
     * toCategoryDiscount(activity, 1).
     */
    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoDiscountMore(final int tabPos) {
        MLog.debug(TAG, "->gotoDiscountMore " + tabPos);
        if (tabPos == 0) {
            DiscountAreaManager.reportEvent(0, "0002");
            NavigationUtils.toCategoryDiscount(getActivity(), 2);
        } else {
            DiscountAreaManager.reportEvent(1, "0002");
            NavigationUtils.toCategoryDiscount(getActivity(), 1);
        }
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void gotoPressVideo(JSONObject data) {
        MLog.debug(TAG, "->gotoPressVideo " + data);
        if (data != null) {
            NewHomeConfig.UserInfoCardData infoCardData = JsonUtils.fromJson(data.toString(), NewHomeConfig.UserInfoCardData.class);
            // Passes the inherited context field rather than getActivity(), unlike the sibling
            // handlers, with fixed arguments -1, true, 5 and 0.
            NavigationUtils.toSkillAutoPlayType(context, infoCardData.uid, infoCardData.categoryId, -1, true, 5, 0);
        }
    }

    /**
     * Clears the RN views from rnContainer after super so the plugin's view tree is detached with
     * this fragment's view; the field itself is reassigned by the next initRnPlugin.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rnContainer != null) {
            rnContainer.removeAllViews();
        }
    }

    /*********************************RN监听回调*****************************************/
}
