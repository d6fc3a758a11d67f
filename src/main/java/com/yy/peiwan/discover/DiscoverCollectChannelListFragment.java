/*
 * Shows a vertical list of collected channels pushed in by notifyCollectChannels. Each incoming
 * list is copied into channelList, with threeLogos derived from each bean's audienceLogos, and
 * handed to the adapter. A null or empty list becomes a single placeholder bean with channelId 0.
 * Tapping an item reports a statistic and opens that channel; the adapter's refresh tap requests
 * the list again when the network is up. refreshRunnable re-derives logos every 3000 ms while
 * posted, and onDestroyView cancels it.
 */
package com.yy.peiwan.discover;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.NetworkUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.discover.IDiscoverNotify;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.room.ChannelCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 频道列表界面。
 *
 */
public class DiscoverCollectChannelListFragment extends BaseMainFragment implements View.OnClickListener {
    private static final String TAG = "DiscoverCollectChannelListFragment";
    private View rootView;

    private RecyclerView channelRecyclerView;

    private RelativeLayout channelListRoot;

    private DiscoverChannelRecycleViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int channelType;

    /**
     * This is the fragment's own list handed to the adapter. Both notifyCollectChannels and
     * refreshRunnable rewrite its contents.
     */
    List<DiscoverChannelBean> channelList = new ArrayList<>();

    private Handler refreshHandler = new Handler();
    Runnable refreshRunnable = new Runnable() {//聚合刷新当前频道在线用户，头像

        @Override
        public void run() {
            // An empty list skips the redraw, but the runnable still reposts itself, so the loop
            // continues until callbacks are removed.
            if (adapter != null && channelList != null && channelList.size() > 0) {
                for (DiscoverChannelBean channelBean : channelList) {
                    // Re-deriving threeLogos picks up any change to audienceLogos since the last
                    // pass before a full notifyDataSetChanged.
                    channelBean.threeLogos = channelBean.getThreeLogos(channelBean.audienceLogos);
                }
                adapter.setData(channelList);
                adapter.notifyDataSetChanged();
            }

            if (refreshHandler != null) {
                refreshHandler.postDelayed(this, REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * Delay between refreshRunnable runs, used with postDelayed.
     */
    private final static int REFRESH_INTERVAL_MS = 3000;

    public static DiscoverCollectChannelListFragment newInstance(Bundle args) {
        DiscoverCollectChannelListFragment instance = new DiscoverCollectChannelListFragment();
        // Null args leave the fragment without arguments, so onCreate keeps channelType at 0.
        if (args != null)
            instance.setArguments(args);
        return instance;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "DiscoverCollectChannelListFragment onCreate ");
        Bundle args = getArguments();
        if (args != null) {
            channelType = args.getInt("extra_channel_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as the fragment returns the view itself. initViews
        // must run first because setupRecyclerView uses channelRecyclerView, and setListeners
        // needs the adapter that setupRecyclerView creates.
        rootView = inflater.inflate(R.layout.fragment_discover_channel_list, container, false);
        initViews();
        setupRecyclerView();

        setListeners();
        return rootView;
    }

    private void initViews() {
        channelRecyclerView = rootView.findViewById(R.id.chat_room_listview);
        channelListRoot = rootView.findViewById(R.id.channel_list_root);
    }

    private void setupRecyclerView() {
        adapter = new DiscoverChannelRecycleViewAdapter(getActivity());
        channelRecyclerView.setAdapter(adapter);
        // The anonymous subclass blocks horizontal scrolling.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Keeps up to 15 off-screen item views for reuse without rebinding.
        channelRecyclerView.setItemViewCacheSize(15);
        channelRecyclerView.setLayoutManager(layoutManager);
    }


    private void setListeners() {
        adapter.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The adapter puts the bean in the item_tag_id tag. A view without that tag is
                // ignored.
                DiscoverChannelBean bean = (DiscoverChannelBean) view.getTag(R.id.item_tag_id);
                if (bean != null) {
                    Property property = new Property();
                    property.putString("key1", String.valueOf(bean.channelId));
                    property.putString("key2", "99");
                    property.putString("key3", "0");
                    // The statistic is reported before navigating, with the channel id as key1 and
                    // fixed values for key2 and key3.
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1501", "0001", property);
                    CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                            .toChannel(getActivity(), bean.channelType, bean.channelId, bean.channelCid);
                }
            }
        });
        adapter.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a toast is shown instead of a request; otherwise the channel list is
                // requested again with argument 2.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    CommonToast.showText("网络不可用");
                } else {
                    ChannelCore.getInstance().requestChannelList(2);
                }
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshHandler != null) {
            // A null token removes every pending callback, including refreshRunnable, so it stops
            // reposting once the views are torn down.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @CoreEvent(IDiscoverNotify.class)
    public void notifyCollectChannels(List<DiscoverChannelBean> channelList) {
        MLog.info(TAG, "notifyCollectChannels " + channelType);
        if (adapter != null && channelList != null && channelList.size() > 0) {
            MLog.info(TAG, "notifyCollectChannels mList" + channelList.size());
            this.channelList.clear();
            for (DiscoverChannelBean channelBean : channelList) {
                channelBean.threeLogos = channelBean.getThreeLogos(channelBean.audienceLogos);
                this.channelList.add(channelBean);
            }
            adapter.setData(this.channelList);
        } else {
            this.channelList.clear();
            // The placeholder has only channelId 0 set, and it stands in for "no channels" in the
            // adapter's data.
            DiscoverChannelBean bean = new DiscoverChannelBean();
            bean.channelId = 0;
            this.channelList.add(bean);
            adapter.setData(this.channelList);
        }
    }

    public void onViewClick(View view) {

    }
}
