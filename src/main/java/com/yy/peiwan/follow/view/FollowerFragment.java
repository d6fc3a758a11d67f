/*
 * Shows the user's followers in a RecyclerView and implements IFollowerFragment so
 * FollowerPresenter can switch between the progress, list and empty states. It reuses the care
 * list layout and sets a follower-specific empty message. initViews creates the adapter and gives
 * it to the presenter before anything is requested. It then wires endless scrolling for further
 * pages and starts with a refresh from offset zero. Above 9 items, a load-more scroll shows the
 * loading footer and has the presenter hide it after 3 seconds unless a response does so sooner.
 */
package com.yy.peiwan.follow.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.recyle.EndlessRecycleViewOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.follow.adapter.FollowerListAdapter;
import com.yy.peiwan.follow.presenter.FollowerPresenter;

public class FollowerFragment extends BaseMvpFragment implements IFollowerFragment {

    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private FollowerListAdapter adapter;
    private EndlessRecycleViewOnScrollListener scrollListener;

    @Override
    protected BasePresenter createPresenter() {
        return createFollowerPresenter();
    }

    public static FollowerFragment newInstance() {
        return new FollowerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Same layout as the care list; only the empty text set in showEmptyView differs.
        rootView = inflater.inflate(R.layout.fragment_care_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }


    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_rl);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        // The presenter must hold this adapter before refresh below, because its callbacks read
        // it.
        adapter = new FollowerListAdapter(getContext());

        ((FollowerPresenter) presenter).setAdapter(adapter);
        // Every load-more event requests the next page at the current offset. The footer appears
        // only above 9 items, matching the presenter's threshold for hiding it.
        scrollListener = new EndlessRecycleViewOnScrollListener(false, false) {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                if (adapter.getItemCount() > 9) {
                    adapter.showLoadingFooter();
                    ((FollowerPresenter) presenter).scheduleFooter(3000L);
                }

                ((FollowerPresenter) presenter).requestFollowerList();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //去除闪烁
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        // The new adapter is empty here, so the loading state stays until dismissProgress.
        if (adapter != null && adapter.getItemCount() == 0) {
            showLoadingView();
        }
        ((FollowerPresenter) presenter).refresh();

    }

    protected FollowerPresenter createFollowerPresenter() {
        // The cast requires a BaseActivity host, whose handler runs the delayed footer hide.
        return new FollowerPresenter((BaseActivity) this.getActivity());
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }



    @Override
    public void showEmptyView(boolean show) {
        // Acts only while the list is hidden, so once items have been shown an empty result keeps
        // the list.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            // The text is replaced only when showing, because the shared layout carries the care
            // list's own empty text.
            if (show) {
                emptyText.setText(getResources().getString(R.string.str_no_follower));
            }
        }
    }

    @Override
    public void dismissProgress() {
        hideStateView();
    }

    @Override
    public void showNoMoreData() {
        CommonToast.showTextResLater(R.string.str_no_more_data);
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

}
