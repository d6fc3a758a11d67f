/*
 * Shows the discovery list. Once the view exists, it builds the adapter, asks DiscoveryCoreImpl
 * for data and shows a loading state. The answer arrives through the IDiscoveryClient callback
 * onGetDiscoveryInfo. Separately, it subscribes to CommunityItemInfo events on the EventBus and
 * inserts each event into the adapter on the main thread, and onDestroyView disposes that
 * subscription. Failures are handled according to whether any data has loaded yet: a full-page
 * error or empty state before the first load, and only an offline toast after it.
 */
package com.yy.mobile.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.yy.android.small.Small;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.community.DiscoveryCoreImpl;
import com.garvato.core.community.IDiscoveryClient;
import com.garvato.core.community.entity.Modules;
import com.garvato.core.im.IImCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.plugincenter.CommunityItemInfo;
import com.garvato.core.statistic.CommunityPageLoadCostSampling;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    private static final String TAG = DiscoveryFragment.class.getSimpleName();

    /**
     * Shared with DiscoveryAdapter as the preference key for its first-use flag. Because it is not
     * final, reassigning it changes the key both classes use.
     */
    public static String FIRST_USE_KEY = "discovery_first_use";

    private View rootView;

    private ListView listView;

    private DiscoveryAdapter adapter;

    /**
     * Becomes true after the first accepted callback and stays true. It decides between a
     * full-page status and a toast when a later call fails.
     */
    private boolean hasLoadedData;

    public final boolean enableRefresh = true;

    public final boolean enableLoadMore = false;

    /**
     * One disposable is added per onViewCreated call, and all of them are disposed in
     * onDestroyView.
     */
    private List<Disposable> disposables = new ArrayList<>();

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started once per fragment creation. It is finished in onGetDiscoveryInfo.
        StatisticManager.getInstance().getCore(CommunityPageLoadCostSampling.class).startSampling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before requesting data or subscribing, because addCommunityItem
        // uses adapter without a null check.
        initListView();
        requestDiscoveryData();
        // observeOn moves each event to the main thread, so the adapter's list changes and
        // notifyDataSetChanged run on the UI thread.
        Disposable disposable = EventBus.getDefault().toObservable(CommunityItemInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommunityItemInfo>() {
                    @Override
                    public void accept(@NonNull CommunityItemInfo communityItemInfo) throws Exception {
                        handleItemInfo(communityItemInfo);
                    }

                    public void handleItemInfo(@NonNull CommunityItemInfo communityItemInfo) throws Exception {
                        addCommunityItem(communityItemInfo);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 初始化列表
     */
    public void initListView() {
        listView = (ListView) rootView.findViewById(R.id.list_discovery);
        adapter = new DiscoveryAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void requestDiscoveryData() {
        Logger2.i(this, "dexian requestDisvoveryData start", new Object[0]);
        // The loading state stays up until onGetDiscoveryInfo either hides it or replaces it with
        // an error or empty page.
        DiscoveryCoreImpl.getInstance().requestDiscoveryInfo(true);
        showLoading();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The retry click reissues the same request and shows the loading state again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDiscoveryData();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void syncMessageCenterOnLogin() {
        // Work happens only when logged in. The outer condition also admits a valid account while
        // offline, but the inner check then skips everything.
        if (LoginUtil.isLoggedIn()
                || (LoginUtil.isAccountValid() && !isNetworkAvailable())) {
            if (LoginUtil.isLoggedIn()) {
                CoreFactory.getCore(IMessageNotifyCenterCore.class).loadMessages(LoginUtil.getCurrentUserId());
                CoreFactory.getCore(IMessageNotifyCenterCore.class).refreshUnread();
                // The IM data sync runs only when an IImCore core is available.
                if (CoreManager.getCore(IImCore.class) != null) {
                    ICoreManagerBase.getCore(IImCore.class).syncData();
                }
            }
        }
    }

    @CoreEvent(value = IDiscoveryClient.class)
    public void onGetDiscoveryInfo(int errCode, List<Modules> data, boolean isNeedClearData) {
        // Finished on every callback, whether or not it succeeds.
        StatisticManager.getInstance().getCore(CommunityPageLoadCostSampling.class).finishSampling();
        // Success needs a valid activity, errCode 0 and non-null data. An empty list still counts
        // as success: the status is hidden and hasLoadedData is set, but the adapter is not
        // updated.
        if (checkActivityValid() && errCode == 0 && data != null) {
            if (data != null && data.size() > 0 && adapter != null) {
                Logger2.i(this, "dexian, onGetDiscoveryInfo code = " + errCode
                        + " data.size = " + (data != null ? data.size() : "0"), new Object[0]);
                adapter.updateData(data, isNeedClearData);
                Small.startAction(new Intent("COMMUNITY_MENU_ADD"), getActivity(), (ViewGroup) rootView);
            }
            if (!hasLoadedData) {
                hasLoadedData = true;
            }
            hideStatus();
        } else {
            // Before any load, the network error page shows when offline and the no-data page
            // shows otherwise. After a load, only a toast appears, and only when offline.
            // Otherwise the failure passes silently.
            if (!hasLoadedData) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNetworkErr();
                } else {
                    showNoData(com.ixnofen.R.drawable.no_message_bg, R.string.str_no_data_mesaage);
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType type) {
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops CommunityItemInfo events from reaching the adapter after the view
        // is destroyed.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    public void addCommunityItem(CommunityItemInfo communityItemInfo) {
        // Inserts without replacing, at the position carried by the event. That position must be
        // within 0..count of the adapter's list.
        adapter.addModule(new Modules(communityItemInfo), communityItemInfo.getPosition(), false);
    }
}
