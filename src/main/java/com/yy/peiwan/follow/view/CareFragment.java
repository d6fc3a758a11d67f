/*
 * Shows the care list in a RecyclerView and implements ICareFragment so CarePresenter can switch
 * between the progress, list and empty states. initViews creates the adapter and hands it to the
 * presenter. It then wires endless scrolling to request further pages and starts with a refresh
 * from offset zero. When more than 9 items are shown, a load-more scroll also shows the loading
 * footer and asks the presenter to hide it after 3 seconds if no response does so first.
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
import com.yy.peiwan.follow.adapter.CareListAdapter;
import com.yy.peiwan.follow.presenter.CarePresenter;

public class CareFragment extends BaseMvpFragment implements ICareFragment {

    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private CareListAdapter adapter;
    private EndlessRecycleViewOnScrollListener scrollListener;

    @Override
    protected BasePresenter createPresenter() {
        return createCarePresenter();
    }

    public static CareFragment newInstance() {
        return new CareFragment();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept so that initViews can find its children after onViewCreated.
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
        // The adapter is handed to the presenter before refresh below, because every presenter
        // callback reads it.
        adapter = new CareListAdapter(getContext());

        ((CarePresenter) presenter).setAdapter(adapter);
        // Each load-more event requests the next page at the presenter's current offset. The
        // footer is shown only above 9 items, the same threshold the presenter uses to hide it.
        scrollListener = new EndlessRecycleViewOnScrollListener(false, false) {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                if (adapter.getItemCount() > 9) {
                    adapter.showLoadingFooter();
                    ((CarePresenter) presenter).scheduleFooter(3000L);
                }
                ((CarePresenter) presenter).requestCareList();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //去除闪烁
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        // A new adapter is empty at this point, so the loading state is shown until
        // dismissProgress hides it.
        if (adapter != null && adapter.getItemCount() == 0) {
            showLoadingView();
        }
        ((CarePresenter) presenter).refresh();

    }

    /**
     * The presenter uses the host activity's handler for the delayed footer hide, so the host must
     * be a BaseActivity.
     */
    protected CarePresenter createCarePresenter() {
        return new CarePresenter((BaseActivity) getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void showEmptyView(boolean show) {
        // The empty layout is toggled only while the list is not visible; after showList has run,
        // an empty result leaves it unchanged.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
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
