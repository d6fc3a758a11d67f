/*
 * Shows the discovery modules in a ListView and fills it from two sources. Opening the view sends
 * a request whose answer returns through onGetDiscoveryInfo, which either loads the adapter and
 * hides the status view or shows an error state. Meanwhile, each CommunityItemInfo posted on the
 * EventBus is inserted into the same adapter. The hasShownData flag decides whether a later
 * failure replaces the page or only shows a toast.
 */
package com.yy.mobile.ui.interact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.android.small.Small;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.community.DiscoveryAdapter;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.community.DiscoveryCoreImpl;
import com.garvato.core.community.IDiscoveryClient;
import com.garvato.core.community.entity.Modules;
import com.garvato.core.interact.IInteractCore;
import com.garvato.core.plugincenter.CommunityItemInfo;
import com.garvato.core.statistic.CommunityPageLoadCostSampling;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 互动应用分页。
 */
@Route(path = "/Discovery/More")
public class InteractAppFragment extends PagerFragment {
    /**
     * Bus subscription made in onViewCreated. It is disposed before each resubscribe and in
     * onDestroy, so a recreated view never leaves two consumers that each add the same item.
     */
    private Disposable subscription;
    private DiscoveryAdapter adapter;
    private View rootView;
    private ListView appListView;

    /**
     * False until an answer with code 0 and a non-null list arrives. After that, failures keep the
     * shown list and at most raise a no-network toast.
     */
    private boolean hasShownData;
    private final boolean pageEnabled = true;

    public InteractAppFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interact_app, container, false);
        appListView = (ListView) rootView.findViewById(R.id.lv_app);
        adapter = new DiscoveryAdapter(getActivity());
        appListView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestDiscoveryData();
        if (subscription != null) {
            subscription.dispose();
        }
        // Items are delivered on the main thread because the consumer changes the adapter behind
        // the ListView.
        subscription = EventBus.getDefault().subscribe(CommunityItemInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommunityItemInfo>() {

                    @Override
                    public void accept(@NonNull CommunityItemInfo communityItemInfo) throws Exception {
                        onItemInfo(communityItemInfo);
                    }

                    public void onItemInfo(@NonNull CommunityItemInfo itemInfo) throws Exception {
                        if (adapter != null) {
                            // Each posted item is wrapped as a module and placed at the index the
                            // item itself carries.
                            adapter.addModule(new Modules(itemInfo), itemInfo.getPosition(), false);
                        }
                    }
                });
    }

    private void requestDiscoveryData() {
        Logger2.debug(this, "tomas requestDisvoveryData start", new Object[0]);
        // Only starts the request; the result comes back through onGetDiscoveryInfo.
        DiscoveryCoreImpl.getInstance().requestDiscoveryInfo(true);
        showLoading();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry action for the status view: a click sends the request again and shows loading
        // again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDiscoveryData();
            }
        };
    }

    @CoreEvent(IDiscoveryClient.class)
    public void onGetDiscoveryInfo(int code, List<Modules> data, boolean appListUpdate) {
        CommunityPageLoadCostSampling pageLoadCostSampling = StatisticManager.getInstance().getService(CommunityPageLoadCostSampling.class);
        // Sampling is finished before any check, so the load cost is recorded for failed answers
        // too.
        pageLoadCostSampling.finishSampling();
        // Success needs a valid activity, code 0 and a list. An empty list still counts: it hides
        // the status and sets hasShownData but leaves the adapter as it was.
        if (checkActivityValid() && code == 0 && data != null) {
            if (data != null && data.size() > 0 && adapter != null) {
                Logger2.debug(this, "tomas, onGetDiscoveryInfo code = " + code + " data.size = " + (data != null ? data.size() : 0), new Object[0]);
                adapter.updateData(data, appListUpdate);
                // Added after updateData, at index 0, so the interact modules are placed ahead of
                // the fetched ones.
                adapter.addModule(CoreFactory.getCore(IInteractCore.class).getInteractModules(), 0, false);
                // Fires COMMUNITY_MENU_ADD with the root view as container, once for each
                // non-empty successful answer.
                Small.startAction(new Intent("COMMUNITY_MENU_ADD"), getActivity(), (ViewGroup) rootView);
            }
            if (!hasShownData) {
                hasShownData = true;
            }
            hideStatus();
            return;
        }
        // Before any data has been shown, being offline gives the network error page and being
        // online gives the no-data page. Once data was shown, only being offline raises a toast,
        // and an online failure changes nothing.
        if (!hasShownData) {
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
