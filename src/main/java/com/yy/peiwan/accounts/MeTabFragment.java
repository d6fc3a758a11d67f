/*
 * Fragment for the "me" tab that hosts a plugin-rendered page and answers its navigation requests.
 * On view creation it starts plugin "131" with module "tabme" inside root_rl, marking the shared
 * RnLoadingState as loading until the plugin listener reports failure or close. It also fetches
 * the gains entry switch and stores the resulting URL in the static gainsUrl, which the
 * toUserGains handler later reads. Visibility is announced to IEventRnCore clients when the view
 * is created, when the tab is unhidden, and 500 ms after each resume. The @CoreEvent methods
 * receive IRouterRnNotify events on the UI thread and forward each one to a native page.
 */
package com.yy.peiwan.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pewan.RnLoadingState;
import com.yy.android.small.Small;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.consts.UrlConstants;
import com.yy.core.room.IRoomV2Core;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.channel.type.ChannelVersionType;
import com.yy.peiwan.IEventRnCore;
import com.yy.peiwan.accounts.bean.EmbodySwitchModel;
import com.yy.peiwan.accounts.http.AccountsHttpApi;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.launcher.OnPluginLauncherListener;
import com.yy.peiwan.launcher.RnPluginLauncher;
import com.yy.peiwan.router.IRouterRnNotify;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.tab.ITabFragment;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MeTabFragment extends BaseMainFragment implements ITabFragment{
    private static final String LOG_TAG="MeTabFragment";

    private FrameLayout rootLayout;
    private View fragmentView;
    /**
     * Static, so it outlives this instance and is shared by all of them. It stays null until a
     * load succeeds with a non-empty refUrl.
     */
    private static String gainsUrl;
    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied against a
        // container.
        fragmentView=inflater.inflate(R.layout.fragment_me_rn,null);
        return fragmentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the transition to shown is announced; hiding sends nothing, and the payload is
            // always true.
            ICoreManagerBase.notifyClients(IEventRnCore.class,IEventRnCore.TAB_ME_VISIBLE_CHANGED_EVENT,true);
        }
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRnPlugin();
        loadEmbodySwitch();
        // Announced after initRnPlugin has started the plugin, so the first visibility event
        // follows the plugin start.
        ICoreManagerBase.notifyClients(IEventRnCore.class,IEventRnCore.TAB_ME_VISIBLE_CHANGED_EVENT,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delayed post repeats the visibility event half a second after every resume, in
        // addition to the calls in onViewCreated and onHiddenChanged.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ICoreManagerBase.notifyClients(IEventRnCore.class,IEventRnCore.TAB_ME_VISIBLE_CHANGED_EVENT,true);
            }
        },500);

    }

    /**
     * Sets the global loading flag before starting the plugin. Only onPluginFailed and
     * onPluginClosed clear it again; onRegistered and onPluginReady just log.
     */
    private void initRnPlugin(){
        rootLayout = fragmentView.findViewById(R.id.root_rl);
        RnLoadingState.getInstance().setLoading(true);
        Intent intent =new Intent();
        intent.setAction("RN_PLUGIN_COMPONENT");
        intent.putExtra("pluginId","131");
        intent.putExtra("module","tabme");
        // Small attaches the plugin's view under rootLayout, which is why onDestroyView empties
        // that layout.
        Small.startAction(intent, getActivity(), rootLayout);
        MLog.info(LOG_TAG, "startAction=131 tabme");
        RnPluginLauncher.getInstance().registerListener("131", new OnPluginLauncherListener() {
            @Override
            public void onRegistered() {
                MLog.info(LOG_TAG, "--->onWaiting");
            }

            @Override
            public void onPluginReady(String pluginId) {
                MLog.info(LOG_TAG, "--->onFind");
            }

            @Override
            public void onPluginFailed(String pluginId) {
                MLog.info(LOG_TAG, "--->onAttatchFaild");
                // The error state view is clickable, and onStateViewClick answers a click by
                // asking for the same plugin and module to be reloaded.
                showCustomStateView(com.yy.core.R.drawable.p_msg_no_data, getString(R.string.str_tips_load_error));
                RnLoadingState.getInstance().setLoading(false);
            }

            @Override
            public void onPluginClosed(String pluginId) {
                MLog.info(LOG_TAG, "--->onSuccess");
                RnLoadingState.getInstance().setLoading(false);
            }
        });
    }
    /**
     * 加载 我的-收益 入口开关
     */
    private void loadEmbodySwitch(){
        // bindToLifecycle stops delivery once the fragment's lifecycle ends. The request runs on
        // the io scheduler and the callbacks run on the main thread.
        HttpApiFactory.getInstance().create(AccountsHttpApi.class)
                .getEmbodySwitch(UrlConstants.EMBODY_SWITCH_URL)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<EmbodySwitchModel>() {
                    @Override
                    public void onSuccess(EmbodySwitchModel respons){
                        MLog.info(LOG_TAG, "respons="+respons);
                        if(respons!=null&&respons.date!=null){
                            if(!TextUtils.isEmpty(respons.date.refUrl)){
                                // The suffix is appended with "?" whatever refUrl already holds;
                                // for example "/gains" becomes "/gains?lanbei=1". A null response,
                                // null date or empty refUrl leaves the previous value in place.
                                gainsUrl=respons.date.refUrl+"?lanbei=1";
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure gainsUrl keeps whatever value it already had, which may be a
                        // URL from an earlier instance.
                        MLog.error(LOG_TAG, "error msg---="+throwable);
                    }
                });
    }

    @Override
    public void onStateViewClick(View rootView, int state) {
        super.onStateViewClick(rootView, state);
        // Asks for plugin "131" module "tabme" to be reloaded, the same pair that initRnPlugin
        // started.
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toReloadNativeTab("131","tabme");

    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toUserBalance(){
        NavigationUtils.toUserAccount(getContext());
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toUserCoupon(){
        NavigationUtils.toWebViewRight(getActivity(),UrlConstants.COUPON_URL,com.yy.core.R.string.coupon_web_help);
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toUserGains(){
        // Nothing happens while gainsUrl is null or empty, either before the switch request
        // succeeds or when it returned no refUrl.
        if (!FP.empty(gainsUrl)){
            NavigationUtils.toWebViewMode(getActivity(),gainsUrl,0,new int[]{Intent.FLAG_ACTIVITY_NEW_TASK},false);
        }
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toOrderHistory(){
        NavigationUtils.toOrderCenterList(getActivity());
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toSkillManager(){
        NavigationUtils.toSkillManager(getActivity());
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toSetting(){
        NavigationUtils.toSetting(getActivity());
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toChatRoom(){
        // Opens the new-style channel for the channelId taken from the current user's room info in
        // IRoomV2Core.
        CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                .toChannel(getActivity(), ChannelVersionType.Channel_New.mType, CoreFactory.getCore(IRoomV2Core.class)
                        .getUserRoomInfo().channelId);
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toPersonal(){
        // The personal page opened is the one for the uid currently logged in through AuthCore.
        NavigationUtils.toPersonPage(getActivity(), AuthCore.getInstance().getUid());
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toGradeDesc(){
        NavigationUtils.toWebView(getActivity(), UrlConstants.GRADE_HELP_URL);
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toJoinPeiPei(){
        NavigationUtils.toPeiInfoFrom(getActivity(),262);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootLayout is null if the view is destroyed before initRnPlugin ran. Otherwise removing
        // its children detaches the plugin views that Small attached.
        if (rootLayout!=null){
            rootLayout.removeAllViews();
        }
    }
}
